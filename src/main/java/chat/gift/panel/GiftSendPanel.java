/*
 * Drives a gift panel's send button and its grade popup. bindView must run first: it stores the
 * gift context, finds the button, background, arrow and price views, and routes their clicks to
 * onClick. selectItem records the chosen gift and steps its grade index through the item's tags,
 * then refreshSendButton and setButtonState show the button as disabled, single or graded. A
 * send-button click compares a session value against the computed price before sendGift posts the
 * request, and the request's result comes back on the main thread. An arrow click builds or reuses
 * a popup listing the tag counts, and GiftPopupDismissListener clears popupInfo when that popup
 * closes.
 */
package chat.gift.panel;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.context.AppGlobals;

import app.bridge.ListenerAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.galvatix.video.chat.gift_v2.VibratorHelper;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.gift.ChatGiftPanelViewModel;
import com.lorvavan.letter.gift.IChatGiftInfo;
import com.lorvavan.letter.gift.SEND_BUTTON_STATE;
import com.lorvavan.live.R;

import codec.CrashPreferences;

import device.DeviceUtils;

import app.exec.MainThread2;

import giftapi.GiftSendManager;

import app.model6.ExtendedItemInfo;
import app.model6.GiftItem;
import app.model6.ItemInfo;

import chat.gift.ui.GiftItemClickListener;

import gift.ChatGiftObservable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import logging.GiftLogger;

import codec.DecoderHolder;

import app.session4.SessionManager;

import ui.style.ColorParser;

import app.dispatch3.TaskInfo;

import app.live.config.ToastUtils;

import app.util5.DensityUtil;
import app.util5.EventCallback;

import app.widget.SizedPopupWindow;

public class GiftSendPanel extends BaseGiftPanel implements View.OnClickListener {
    /**
     * Set once by the static block below and used as the tag for every log call in this class.
     */
    public static final String logTag;
    public ItemInfo lastSelectedItem;
    public Pair<PopupWindow, int[]> popupInfo;
    public ChatGiftObservable listener;
    public LMTextView sendButton;
    public View sendBackground;
    public View gradeArrow;
    public LMTextView priceText;
    public View priceBox;
    public GiftItem selectedGrade;
    public ChatGiftObservable.GiftBase currentItem;
    public ChatGiftPanelViewModel viewModel;
    public TaskInfo senderInfo;
    public final Handler handler = new Handler();
    public final VibratorHelper vibrator = new VibratorHelper();
    /**
     * Holds the index last passed to selectItem; -2 is only the value before the first call.
     */
    public int selectedIndex = -2;

    static {
        // XOR-decode the log tag
        byte[] bs = {};
        byte[] bs1 = {56, 93};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // Each byte of bs is XORed in place with the key byte at the same offset. i1 resets to 0
        // when the key runs out, so the key repeats across longer input, and the result is read as
        // UTF-8.
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bs, charset);
    }

    /**
     * Stores the item and index first, even for items that are not ItemInfo, then tells the
     * listener whether the same object was picked again. The grade is recomputed only for a
     * different object, so re-selecting the same item leaves its grade index and the button
     * untouched. Any exception is logged rather than thrown.
     */
    public void selectItem(ChatGiftObservable.GiftBase currentItem, int index, boolean isMainThread) {
        if (currentItem == null) {
            return;
        }
        // This is an identity comparison, so an equal but distinct object counts as a new
        // selection.
        boolean sameItem = currentItem == this.currentItem;

        final ItemInfo itemInfo;
        if (sameItem) {
            if (currentItem instanceof ExtendedItemInfo) {
                itemInfo = (ExtendedItemInfo) currentItem;
            } else if (currentItem instanceof ItemInfo) {
                itemInfo = (ItemInfo) currentItem;
            } else {
                itemInfo = null;
            }
        } else {
            if (currentItem instanceof ItemInfo) {
                itemInfo = (ItemInfo) currentItem;
            } else {
                itemInfo = null;
            }
        }

        try {
            this.currentItem = currentItem;
            this.selectedIndex = index;

            if (itemInfo != null) {
                if (listener != null) {
                    listener.onItemSelected(currentItem, index, sameItem);
                }

                if (!sameItem) {
                    List<GiftItem> tags = itemInfo.tags;
                    GiftItem selectedTag = null;
                    boolean hasGrade = tags != null && !tags.isEmpty()
                            && itemInfo.tags != null && !itemInfo.tags.isEmpty();

                    if (hasGrade) {
                        int size = tags.size();
                        // With the flag set, the stored index advances one grade per selection;
                        // without it, selection always starts at the first tag.
                        if (isMainThread) {
                            if (currentItem.getIndex() == 0) {
                                currentItem.setIndex(1);
                                selectedTag = tags.get(0);
                            } else {
                                // Step to the next grade, wrapping around
                                int index2 = (currentItem.getIndex() + 1) % size;
                                if (index2 == 0) {
                                    currentItem.setIndex(size);
                                    selectedTag = tags.get(0);
                                } else if (index2 <= size) {
                                    currentItem.setIndex(index2);
                                    selectedTag = tags.get(size - index2);
                                }
                            }
                        } else {
                            currentItem.setIndex(1);
                            selectedTag = tags.get(0);
                        }
                    } else {
                        // Index 0 marks an item without grades; selectedTag stays null, so the
                        // button falls back to single mode.
                        currentItem.setIndex(0);
                    }

                    currentItem.setSelectedItem(selectedTag);
                    // refreshSendButton, sendGift and the price check all read selectedGrade, so
                    // it has to be set before the refresh below.
                    selectedGrade = selectedTag;
                    if (listener != null) {
                        listener.onItemChanged(currentItem);
                    }
                    refreshSendButton(this.currentItem);
                }
            }
        } catch (Exception e) {
            GiftLogger.logError(logTag, e, true);
        }
    }

    /**
     * Returns null while giftInfo is null, for example before bindView; toast and vibration calls
     * then receive a null activity.
     */
    public Activity currentActivity() {
        return giftInfo == null ? null : giftInfo.getActivity();
    }


    /**
     * Graded mode needs tags on both the passed item and the stored currentItem, plus a selected
     * grade; otherwise any stale grade is cleared and single mode is shown. An argument that is
     * not an ItemInfo disables the button. In graded mode the price text shows the grade's count,
     * so a grade with count 10 shows 10.
     */
    public final void refreshSendButton(ChatGiftObservable.GiftBase giftBase) {
        ItemInfo itemInfo;
        if (giftBase instanceof ExtendedItemInfo) {
            itemInfo = (ExtendedItemInfo) giftBase;
        } else if (giftBase instanceof ItemInfo) {
            itemInfo = (ItemInfo) giftBase;
        } else {
            itemInfo = null;
        }
        if (itemInfo == null) {
            selectedGrade = null;
            setButtonState(SEND_BUTTON_STATE.DISABLE);
            return;
        }

        List<GiftItem> tags = null;
        boolean hasGrade = false;
        if (currentItem != null && currentItem instanceof ItemInfo) {
            tags = ((ItemInfo) currentItem).tags;
        }
        hasGrade = tags != null && !tags.isEmpty()
                && itemInfo.tags != null && !itemInfo.tags.isEmpty();

        if (!hasGrade || selectedGrade == null) {
            selectedGrade = null;
            setButtonState(SEND_BUTTON_STATE.SINGLE);
        } else {
            setButtonState(SEND_BUTTON_STATE.GRADE);
            priceText.setAppText(String.valueOf(selectedGrade.count));
            priceBox.setBackgroundResource(R.drawable.adh);
        }
    }

    /**
     * Must run before the click and refresh methods, which read the views and collaborators found
     * here. The vibrator is registered as a lifecycle observer of the gift context. The method
     * always returns true.
     */
    public boolean bindView(@NonNull View contentView, @NonNull IChatGiftInfo GiftInfo) {
        giftInfo = GiftInfo;
        giftInfo.getLifecycle().addObserver(vibrator);

        sendButton = contentView.findViewById(R.id.adv);
        // The send button and the grade arrow share this panel as their click listener, and
        // onClick tells them apart by view id.
        sendButton.setOnClickListener(this);

        sendBackground = contentView.findViewById(R.id.ada);

        gradeArrow = contentView.findViewById(R.id.acq);
        gradeArrow.setOnClickListener(this);
        priceText = contentView.findViewById(R.id.adu);
        priceBox = contentView.findViewById(R.id.adt);

        listener = giftInfo.getGiftManager();
        viewModel = giftInfo.getViewModel();
        senderInfo = giftInfo.getUserProfile();
        return true;
    }

    /**
     * Does nothing until bindView has found the send button and its background. GONE hides only
     * the background. The other states make the background visible and choose its drawable,
     * whether the arrow shows and whether the button is enabled; GRADE is the only state that
     * shows the arrow.
     */
    public final void setButtonState(SEND_BUTTON_STATE state) {
        if (null == sendButton || null == sendBackground) {
            return;
        }
        switch (state) {
            case GONE:
                sendBackground.setVisibility(View.GONE);
                break;
            case DISABLE:
                sendBackground.setVisibility(View.VISIBLE);
                gradeArrow.setVisibility(View.INVISIBLE);
                sendBackground.setBackgroundResource(R.drawable.qs);
                sendButton.setEnabled(false);
                break;
            case SINGLE:
                sendBackground.setVisibility(View.VISIBLE);
                gradeArrow.setVisibility(View.INVISIBLE);
                sendBackground.setBackgroundResource(R.drawable.qs);
                sendButton.setEnabled(true);
                break;
            case GRADE:
                gradeArrow.setVisibility(View.VISIBLE);
                sendBackground.setVisibility(View.VISIBLE);
                sendBackground.setBackgroundResource(R.drawable.qr);
                sendButton.setEnabled(true);
                break;
        }

    }


    /**
     * Does nothing unless both giftInfo and senderInfo are set. The listener hears about the send
     * before the request is built. The quantity sent is the selected grade's count, or 1 when
     * there is no grade.
     */
    public final void sendGift(@NonNull final ItemInfo item) {
        if (giftInfo == null || senderInfo == null) {
            return;
        }
        if (listener != null) {
            listener.onSend(item);
        }
        int priceAlias = selectedGrade == null ? 1 : selectedGrade.count;
        GiftSendManager sendManager = GiftSendManager.getInstance();
        Objects.requireNonNull(sendManager);
        // The callback hands the result code, its payload and the item to a DeferredAction that is
        // posted to the main thread.
        SendGiftMessageV2 message = new SendGiftMessageV2(giftInfo.getRoomId(), item.title, senderInfo.taskId,
                priceAlias, giftInfo.getSelectedTab(),
                SendGiftMessageV2.GiftType.CoinGift.getValue(),
                new SendCallback() {
                    @Override
                    public void onEvent(final int ret, Object o) {
                        final ItemInfo temp = item;
                        MainThread2.post2(new com.lanvitor.rtc.DeferredAction(this, ret, o, temp, 3));
                    }
                });
        HttpManager.getInstance().send(message);
        // Set as soon as the request is handed to HttpManager, before any result arrives.
        item.expanded = true;
    }

    /** The send request's callback: DeferredAction reaches this panel through it. */
    public abstract class SendCallback implements EventCallback {
        public final GiftSendPanel panel = GiftSendPanel.this;
    }

    /**
     * Passes whatever currentActivity returns, which is null when no gift context is bound.
     */
    public void showToast(String toastText) {
        ToastUtils.showToastText(currentActivity(), toastText, Toast.LENGTH_SHORT);
    }

    /**
     * Handles the send button (adv) and the grade arrow (acq); clicks on any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.adv) {
            // Posted before any check, so the view model is updated even when nothing is sent.
            viewModel.visibleState.postValue(true);

            // An item reporting isAvailable ends the click here, with no send, no popup dismissal
            // and no vibration.
            if (null != currentItem && currentItem.isAvailable()) {
                return;
            }

            boolean hasGrade = selectedGrade != null;
            if (currentItem != null) {
                if (hasGrade == false) {
                    selectedGrade = null;
                }

                if (currentItem instanceof ItemInfo) {
                    final ItemInfo item = (ItemInfo) currentItem;
                    lastSelectedItem = item;

                    // Only plain ItemInfo items go through the balance check and send.
                    // ExtendedItemInfo items, or a panel without giftInfo, skip straight to
                    // closing the popup.
                    if (!(item instanceof ExtendedItemInfo) && giftInfo != null) {
                        try {
                            // The value compared against the price is read from the session's
                            // createTime field.
                            long coinBalance = SessionManager.instance.getSession().createTime;

                            int price = 0;
                            // Price is the grade count times the item's index string parsed as an
                            // int; for example, count 10 and index string "5" give 50. A parse
                            // failure is logged and leaves the price at 0.
                            try {
                                if (selectedGrade != null) {
                                    price = selectedGrade.count * Integer.parseInt(item.getIndexString());
                                } else {
                                    price = Integer.parseInt(item.getIndexString());
                                }
                            } catch (Exception e) {
                                GiftLogger.logError(logTag, e, true);
                            }
                            CrashPreferences decoder = DecoderHolder.instance;
                            GiftLogger.log(logTag, decoder.decode(new byte[]{}, new byte[]{-80, -88})
                                    + SessionManager.instance.getSessionId()
                                    + decoder.decode(new byte[]{}, new byte[]{}) + coinBalance
                                    + decoder.decode(new byte[]{}, new byte[]{}) + price
                                    + decoder.decode(new byte[]{}, new byte[]{}) + item.toString(), true);

                            // With a price of 50, a session value of 40 reports result 303 through
                            // giftInfo and sends nothing, while a value of 50 or more calls
                            // sendGift.
                            if (coinBalance < price) {
                                giftInfo.notifyGiftResult((short) 2, 303, null);
                            } else {
                                sendGift(item);
                            }
                        } catch (Exception e) {
                            GiftLogger.logError(logTag, e, true);
                        }
                    }
                }

                // Dismissing fires GiftPopupDismissListener, which clears popupInfo so the next
                // arrow click rebuilds the popup.
                if (null != popupInfo && popupInfo.first.isShowing()) {
                    popupInfo.first.dismiss();
                }
            }
            // Reached whenever the early return above is not taken, including when currentItem is
            // null.
            vibrator.startVibration(currentActivity());
        } else if (i == R.id.acq) {
            List<GiftItem> tags = null;
            if (currentItem == null) {
                return;
            }

            if (currentItem instanceof ItemInfo) {
                tags = ((ItemInfo) currentItem).tags;
            }
            // The arrow acts only for an ItemInfo with at least one tag.
            if (tags == null || tags.isEmpty()) {
                return;
            }

            // An existing popupInfo is reused, and a new one is built only after a dismissal has
            // cleared it. When no activity is available, target stays null and nothing is shown.
            if (popupInfo == null) {
                Activity activity = currentActivity();
                GiftItem selectedGrade = this.selectedGrade;
                ListenerAdapter listener = new ListenerAdapter(this);

                Pair<PopupWindow, int[]> target = null;

                if (!tags.isEmpty() && activity != null) {
                    View popupLayout = LayoutInflater
                            .from(AppGlobals.application)
                            .inflate(R.layout.dd, null);
                    LinearLayout linearLayout = popupLayout.findViewById(R.id.aef);

                    // Each row is 50dp wide and 35dp tall, so the popup is exactly tall enough for
                    // every tag; three tags give 105dp.
                    int itemWidth = DensityUtil.dpToPx(50.0f);
                    int itemHeight = DeviceUtils.dpToPx(activity, 35.0f);

                    int myHeight = (tags.size() * itemHeight);
                    PopupWindow mPopupWindow = new SizedPopupWindow(popupLayout, itemWidth, myHeight);

                    for (int index = 0; index < tags.size(); index++) {
                        final GiftItem tag = tags.get(index);

                        View view2 = LayoutInflater.from(v.getContext()).inflate(R.layout.oj, linearLayout, false);
                        LMTextView countView = view2.findViewById(R.id.cnv);
                        View divider = view2.findViewById(R.id.line);

                        countView.setAppText(String.valueOf(tag.count));
                        // A row click goes to GiftItemClickListener with the tag, the popup and a
                        // ListenerAdapter over this panel.
                        view2.setOnClickListener(new GiftItemClickListener(listener, tag, mPopupWindow));

                        boolean first = (index == 0);
                        boolean last = (index + 1 == tags.size());
                        boolean only = (tags.size() == 1);

                        // The first row has no divider above it.
                        divider.setVisibility(first ? View.GONE : View.VISIBLE);
                        // The chosen grade is matched against each tag by count rather than by
                        // identity.
                        boolean ok = selectedGrade != null && selectedGrade.count == tag.count;
                        // A single row gets its own drawable. Otherwise the first and last rows
                        // get end drawables and middle rows get a flat colour, with a separate set
                        // for the selected row.
                        if (only) {
                            view2.setBackgroundResource(R.drawable.ql);
                        } else if (ok) {
                            if (first) {
                                view2.setBackgroundResource(R.drawable.qk);
                            } else if (last) {
                                view2.setBackgroundResource(R.drawable.qj);
                            } else {
                                view2.setBackgroundColor(ColorParser.getColor2(R.color.bx));
                            }
                        } else {
                            if (first) {
                                view2.setBackgroundResource(R.drawable.qm);
                            } else if (last) {
                                view2.setBackgroundResource(R.drawable.qi);
                            } else {
                                view2.setBackgroundColor(ColorParser.getColor2(R.color.by));
                            }
                        }

                        linearLayout.addView(view2);
                    }

                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setFocusable(false);

                    mPopupWindow.update();
                    // A non-null background lets outside touches dismiss the popup on older
                    // Android releases.
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                    int ownerWidth = v.getWidth();
                    int ownerHeight = v.getHeight();
                    int popupWidth = mPopupWindow.getWidth();
                    int popupHeight = mPopupWindow.getHeight();

                    int[] positions = new int[2];
                    // Offsets are relative to showAsDropDown, which places the popup under the
                    // anchor. x centres the popup: an anchor of 100px and a popup of 150px give
                    // -25. y lifts it above the anchor with a 4dp gap: an anchor of 40px, a popup
                    // of 105px and a 12px gap give -157.
                    positions[0] = (ownerWidth - popupWidth) / 2;
                    positions[1] = -ownerHeight - popupHeight - DensityUtil.dpToPx(4.0f);
                    target = new Pair<>(mPopupWindow, positions);
                }
                popupInfo = target;
            }

            if (popupInfo != null) {
                // The dismiss listener is attached on every show, including when a cached popup is
                // reused.
                popupInfo.first.setOnDismissListener(new GiftPopupDismissListener(this));
                popupInfo.first.showAsDropDown(v, popupInfo.second[0], popupInfo.second[1]);


                // While the popup is shown, the price box is marked selected and the arrow's click
                // listener is removed, so further arrow clicks do nothing.
                // GiftPopupDismissListener clears the selection on dismissal.
                priceBox.setSelected(true);
                gradeArrow.setOnClickListener(null);
            }
        }

    }


}
