/*
 * Runs the send side of a room gift panel: it tracks which gift, tab and grade (multiplier) the
 * user has picked, drives the send button and the grade popup, and sends coin or bag gifts through
 * GiftPanelViewModel. A click flows from clickGift into clickGiftSelect, which picks a default
 * grade and calls handleSendBtn to choose the button state. A send flows from sendGoldGift through
 * sendForModelSelect into a balance or stock check, then into the view model send. A successful
 * send posts a local GiftMsgContent on MessageBus, and every send attempt starts the combo view.
 * mSelectedGift, mSelectedGrade and mTabId are the shared selection state; reverseSelect,
 * onDestroy and the panel-hide listener reset them together.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift;

import app.widget.SizedPopupWindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.galvatix.video.chat.gift_v2.VibratorHelper;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.RoomDecor;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.letter.gift.SEND_BUTTON_STATE;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftInfo;
import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideStage;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.GiftPanelSource;

import app.net.request.BadgeInfo;

import codec.StringDecoder;

import app.bridge.CallbackAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tasks2.GiftSendClickListener;
import tasks2.MessageDispatcher;

import app.model6.ExtendedItemInfo;
import app.model6.GiftItem;
import app.model6.ItemInfo;

import app.session4.LiveRoomInfo;
import app.session4.SessionManager;

import app.whisper.model2.IndexedRef;
import app.whisper.model2.WhisperPayload;

import gift.ChatGiftObservable;

import codec.DecoderHolder;

import ui.style.ColorParser;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import device.DeviceUtils;
import app.chat.ui.ToastHelper;
import app.web.RoomWebLinks;
import util.log.Logger2;
import app.gift.GiftPanelListener;
import app.room.presenter.PresenterContext;
import request.GuideStageRequest;
import guide.GuideStageCallback;
import app.result.ResultCallback;
import bus.MessageBus;
import app.context.AppGlobals;

/**
 * Needs initialize before any click or send, because the view fields and mGiftInfo-backed data are
 * only filled there; it is also the click listener for the send button and the grade selector.
 */
public class GiftPanelSendGiftManager extends IGiftPanelSendGiftManager implements
        View.OnClickListener {

    /**
     * Assigned once in the static block below and used as the log tag for every Logger2 call in
     * this class.
     */
    private static final String TAG;
    /**
     * Pay-source codes handed to jumpToRecharge: 0 when the view model's loading state fires, 2
     * when a coin send finds too little balance.
     */
    public static final short sensors_pay_source_default = 0;
    public static final short sensors_pay_source_from_live_gift_recharge = 1;
    public static final short sensors_pay_source_from_live_gift_send = 2;
    /**
     * Created on the constructing thread, so postToast and the delayed re-enable of the grade
     * selector run on that thread's looper; onDestroy clears every pending message.
     */
    private final Handler mHandler = new Handler();
    /**
     * Registered as a lifecycle observer in initialize; each call to sendGoldGift vibrates through
     * it.
     */
    private final VibratorHelper mVibratorHelper = new VibratorHelper();
    private View mRootView;
    private String mRoomId;
    private String mHostId;
    /**
     * Currently selected gift, or null when nothing is selected; reverseSelect and onDestroy reset
     * it together with the tab id sentinel -2.
     */
    ChatGiftObservable.GiftBase mSelectedGift;//选中的礼物
    private ChatGiftObservable mGiftDisplayObservable;
    /**
     * Map obtained from info.getGiftMap(), keyed by room id, whose entry holds the last gift
     * clicked in that room.
     */
    private Map<String, IndexedRef> mLastVisibilityTabCache;
    /**
     * Created lazily by initComboManager on the first send, so every other use first checks it for
     * null.
     */
    private SendGiftView mComboSendGiftManager;
    /**
     * Looked up once from the root view and reused if initComboManager runs again.
     */
    private View mComboRootView;
    // first: popupWindow
    // second: {xOffset, yOffset}
    private Pair<PopupWindow, int[]> mPopupWindowPair;
    /**
     * Enabled only in the SINGLE and GRADE button states.
     */
    private LMTextView mSendBtn;
    // 数字选择控件
    private View giftSendRootView;
    /**
     * Its click listener is removed while the grade popup is open and restored 500 ms after it
     * closes.
     */
    private View gradeSelectContainer;
    private LMTextView gradeSelectTv;
    private View gradeSelectArrow;
    // State
    private int mTabId = -2;
    /**
     * Null means a plain send with a count of 1; when set, its count multiplies both the price
     * check and the count sent to the server.
     */
    private GiftItem mSelectedGrade;//选中的档位(倍数)

    static {
        // 混淆字符串解码
        byte[] data = {};
        // The key repeats over the data: keyIndex wraps to 0 when it reaches the key length, so
        // byte i is XOR-ed with key[i % keyLength].
        byte[] key = {48, -40};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        // The XOR-ed bytes are read as UTF-8 to form the tag.
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Switches the panel into combo mode after a send attempt: it hides the normal send button,
     * shows the combo view and starts its pulse and countdown. A null gift does nothing.
     */
    private void onSendGiftCombo(ChatGiftObservable.GiftBase selectGiftBase) {
        if (selectGiftBase == null) {
            return;
        }
        // The combo manager is built on the first send only.
        if (mComboSendGiftManager == null) {
            initComboManager();
        }
        // The combo view replaces the send button area until the combo is reset.
        refreshSendBtn(SEND_BUTTON_STATE.GONE);
        View comboRootView = mComboSendGiftManager.rootView;
        if (comboRootView != null) {
            comboRootView.setVisibility(View.VISIBLE);
            mComboSendGiftManager.container.setVisibility(View.VISIBLE);
        }
        // Reads mSelectedGift again instead of the argument, so the combo view shows whatever is
        // selected at this moment.
        ChatGiftObservable.GiftBase selectedGift = mSelectedGift;
        if (selectedGift != null) {
            mComboSendGiftManager.selectedGift = selectedGift;
            mComboSendGiftManager.iconView.displayImage(selectedGift.getImageUrl(), R.drawable.qf, null);
            int comboCount;
            // The count shown is the gift's combo count, or 1 when that count is zero or negative
            // or the gift is not an item.
            if (selectedGift instanceof ItemInfo) {
                comboCount = selectedGift.getComboCount() > 0 ? selectedGift.getComboCount() : 1;
            } else if (selectedGift instanceof ExtendedItemInfo) {
                ItemInfo bagGift = (ExtendedItemInfo) selectedGift;
                comboCount = bagGift.getComboCount() > 0 ? bagGift.getComboCount() : 1;
            } else {
                comboCount = 1;
            }
            // 连击数前缀（混淆字符串解码）
            byte[] prefixData = {-121};
            // Same repeating-key XOR as the static block; the result is the text placed in front
            // of the combo count.
            byte[] prefixKey = {-1, 27};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < prefixData.length) {
                if (keyIndex >= prefixKey.length) {
                    keyIndex = 0;
                }
                prefixData[dataIndex] ^= prefixKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            String prefix = new String(prefixData, StandardCharsets.UTF_8);
            // For a combo count of 5, the label is the prefix followed by "5".
            mComboSendGiftManager.countText.setAppText(prefix + comboCount);
            mComboSendGiftManager.countText.setVisibility(View.VISIBLE);
            // Starts the animation and countdown only after the count label is visible.
            mComboSendGiftManager.startPulse();
            mComboSendGiftManager.startCountdown();
        }
    }


    /**
     * 重置连击状态
     */
    public void cleanCombo() {
        // Does nothing if no send has happened yet. The timer is cancelled and nulled so a later
        // startCountdown begins fresh, and the three animators are each cancelled only if they
        // exist.
        if (mComboSendGiftManager != null) {
            mComboSendGiftManager.reset();
            if (mComboSendGiftManager.countDownTimer != null) {
                mComboSendGiftManager.countDownTimer.cancel();
                mComboSendGiftManager.countDownTimer = null;
            }
            mComboSendGiftManager.selectedGift = null;
            if (mComboSendGiftManager.entryAnimator != null) {
                mComboSendGiftManager.entryAnimator.cancel();
            }
            if (mComboSendGiftManager.bounceAnimator != null) {
                mComboSendGiftManager.bounceAnimator.cancel();
            }
            if (mComboSendGiftManager.pulseAnimator != null) {
                mComboSendGiftManager.pulseAnimator.cancel();
            }
            // Also releases the combo view's own vibrator helper each time the combo resets.
            mComboSendGiftManager.vibratorHelper.onDestroy();
        }
    }


    @Override
    public void onClick(View v) {
        // Routes by view id: the send button sends the gift, and the grade container opens the
        // grade popup.
        int id = v.getId();
        if (id == R.id.live_chat_room_send_gift_btn) {
            sendGoldGift();
        } else if (id == R.id.con_l_select_num) {
            showGradeSelectPopupWindow(v);
        }
    }

    /**
     * 根据不同的点击事件执行不同的操作
     */
    @Override
    public void clickGift(ChatGiftObservable.GiftBase clickGift, int clickTabId, boolean comboSendGiftEnable) {
        // A null click is ignored and leaves the current selection unchanged.
        if (clickGift == null) {
            return;
        }
        // For both the new-gift and same-gift cases, gift ends up non-null only when the clicked
        // object is an ItemInfo; it stays null for any other GiftBase.
        ItemInfo gift = null;
        boolean sameGift;
        // Sameness is reference equality with the current selection, so an equal but different
        // object counts as a new gift.
        if (clickGift == mSelectedGift) {
            sameGift = true;
            if (clickGift instanceof ExtendedItemInfo) {
                gift = (ExtendedItemInfo) clickGift;
            } else if (clickGift instanceof ItemInfo) {
                gift = (ItemInfo) clickGift;
            }
        } else {
            sameGift = false;
            if (clickGift instanceof ItemInfo) {
                gift = (ItemInfo) clickGift;
            }
        }
        // clickGiftSelect uses sameGift to skip the default-grade logic when the selected gift is
        // clicked again.
        clickGiftSelect(clickGift, comboSendGiftEnable, gift, sameGift, clickTabId);
    }


    /**
     * 选择礼物
     */
    private void clickGiftSelect(ChatGiftObservable.GiftBase clickGift, boolean comboSendGiftEnable, ItemInfo gift, boolean sameGift, int clickTabId) {
        // Any exception thrown while selecting is logged and swallowed, so a click never crashes
        // the panel.
        try {
            // Selection and tab are stored before the null check, so clicking a non-item gift
            // still replaces the selection without updating grades or the button.
            mSelectedGift = clickGift;
            mTabId = clickTabId;
            if (gift == null) {
                return;
            }
            // The observable is told about every item click, including repeat clicks on the same
            // gift.
            if (mGiftDisplayObservable != null) {
                // 通知礼物被点击
                mGiftDisplayObservable.onGiftClick(clickGift, clickTabId, sameGift);
            }


            // A repeat click on the same gift stops after notifying the observable, so the grade,
            // send button and combo state stay as they are.
            if (!sameGift) {// 默认选择逻辑
                GiftItem giftItem = null; //档位礼物
                List<GiftItem> gradeGiftList = gift.tags;//档位礼物列表
                // With no grade list, gradeIndex becomes 0 and giftItem stays null, which later
                // puts the button in SINGLE state.
                if (gradeGiftList != null && !gradeGiftList.isEmpty()) {
                    boolean gradeOpen = gift.tags != null && !gift.tags.isEmpty();
                    if (gradeOpen) {
                        // 设置数字选择
                        int gradeSize = gradeGiftList.size();
                        // The grade index is 1-based and 0 means no grade has been chosen yet.
                        if (comboSendGiftEnable) {
                            // 连击：循环切换档位
                            if (clickGift.getGradeIndex() == 0) {
                                // On the first pick the index is set to 1 and the first list entry
                                // is taken.
                                clickGift.setGradeIndex(1);
                                giftItem = gradeGiftList.get(0);
                            } else {
                                // The next index wraps by the list size. With three grades, index
                                // 1 gives 2 and list item 1; index 2 gives 0, which maps to index
                                // 3 and list item 0; index 3 gives 1 and list item 2.
                                int itemIndexP1 = (clickGift.getGradeIndex() + 1) % gradeSize;
                                // A wrapped value of 0 is stored as gradeSize so the index stays
                                // within 1 to gradeSize.
                                if (itemIndexP1 == 0) {
                                    clickGift.setGradeIndex(gradeSize);
                                    giftItem = gradeGiftList.get(0);
                                } else if (itemIndexP1 <= gradeSize) { // 1 - gradeSize
                                    clickGift.setGradeIndex(itemIndexP1);
                                    giftItem = gradeGiftList.get(gradeSize - itemIndexP1);
                                }
                            }
                        } else {
                            // 默认第一档
                            clickGift.setGradeIndex(1);
                            // Without combo mode every new selection starts from the first entry
                            // of the grade list.
                            giftItem = gradeGiftList.get(0);
                        }

                    } else {
                        clickGift.setGradeIndex(0);
                    }
                } else {
                    clickGift.setGradeIndex(0);
                }
                // The gift keeps its chosen grade, or null, so the observable can draw it in
                // refreshGift.
                clickGift.setGrade(giftItem);

                // handleSendBtn reads mSelectedGrade, so it must be set before that call.
                mSelectedGrade = giftItem;
                if (mGiftDisplayObservable != null) {
                    mGiftDisplayObservable.refreshGift(clickGift);
                }
                // Picks DISABLE, GRADE or SINGLE for the new selection.
                handleSendBtn(mSelectedGift);
                // Dispatches the clicked item through MessageDispatcher.
                MessageDispatcher.dispatchMessage(gift);
                //存储被点击的对象
                IndexedRef indexedRef = mLastVisibilityTabCache.get(mRoomId);
                // Creates the room's cache entry on first use with index -1; later clicks only
                // replace its target.
                if (indexedRef == null) {
                    indexedRef = new IndexedRef(-1, clickGift);
                    mLastVisibilityTabCache.put(mRoomId, indexedRef);
                }
                indexedRef.target = clickGift;

                //重置连击数据
                cleanCombo();
            }


        } catch (Exception e) {
            // Logged with the class tag; clickGift still returns normally.
            Logger2.logExceptionToFile(TAG, e, true);
        }
    }

    /**
     * The presenter context must also implement IGiftInfo, or this cast throws ClassCastException.
     */
    @Override
    public boolean initialize(@NonNull View rootView, @NonNull PresenterContext context) {
        return initialize(rootView, ((IGiftInfo) context));
    }

    @Override
    public boolean initialize(@NonNull View rootView, @NonNull IGiftInfo info) {
        // The superclass is initialized first; initData later reads mGiftInfo, which this class
        // never assigns itself.
        super.initialize(rootView, info);
        this.mRootView = rootView;
        //处理GiftInfo数据 初始化数据
        info.getLifecycle().addObserver(mVibratorHelper);
        // Views are bound before data, because the LiveData observers attached in initData may
        // call back into methods that use the send button.
        initView(rootView);
        initData(info);
        monitorGiftPanel(info);
        // Always reports success; a missing view id would fail earlier with a
        // NullPointerException.
        return true;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Tears down in this order: popup, pending handler work, selection, then combo. Clearing the
     * handler also drops any queued toasts and the delayed re-enable of the grade selector.
     */
    @Override
    public void onDestroy() {
        dismissGradePopupWindow();
        // Dropping the pair makes the next popup open rebuild it from the current grades.
        mPopupWindowPair = null;
        mHandler.removeCallbacksAndMessages(null);
        // The gift object may be reused by the panel, so its checked flag and grade are cleared
        // before the reference is dropped.
        if (mSelectedGift != null) {
            mSelectedGift.setChecked(false);
            mSelectedGift.setGrade(null);
            mSelectedGift = null;
            mTabId = -2; // reset after mSelectedGift = null;
        }
        // Safe to call even when no combo was ever started, since cleanCombo checks for the
        // manager.
        cleanCombo();
    }

    @Override
    public void onAttach(@NonNull PresenterContext context) {
    }

    /**
     * Copies room, session and cache references from the info object, then subscribes to the view
     * model's toast text and loading state for as long as the panel's lifecycle owner is active.
     */
    private void initData(@NonNull IGiftInfo info) {
        mGiftDisplayObservable = info.getGiftPanelConfig();
        mRoomId = info.getRoomId();
        mHostId = info.getSessionId();
        mLastVisibilityTabCache = info.getGiftMap();

        // ViewModelProvider returns the same GiftPanelViewModel for the same owner, so the send
        // methods below share these observers.
        GiftPanelViewModel giftPanelViewModel = new ViewModelProvider(mGiftInfo)
                .get(GiftPanelViewModel.class);
        // Messages are passed through postToast so the toast is shown on the handler's thread.
        giftPanelViewModel.message.observe(mGiftInfo.getLifecycleOwner(), this::postToast);
        // Each loading update opens the recharge flow with the default pay source.
        giftPanelViewModel.loading.observe(mGiftInfo.getLifecycleOwner(), this::refreshGiftInfo);
    }

    /**
     * Binds the send button and the grade selector views and installs this manager as their click
     * listener.
     */
    private void initView(@NonNull View v) {
        mSendBtn = v.findViewById(R.id.live_chat_room_send_gift_btn);
        mSendBtn.setOnClickListener(this);
        giftSendRootView = v.findViewById(R.id.con_r_send_gift);
        gradeSelectContainer = v.findViewById(R.id.con_l_select_num);
        gradeSelectContainer.setOnClickListener(this);
        gradeSelectTv = v.findViewById(R.id.select_num);
        gradeSelectArrow = v.findViewById(R.id.con_r_select_arrow);
    }

    /**
     * Returns -2 while nothing is selected.
     */
    public int getClickTabId() {
        return mTabId;
    }


    /**
     * Null until the superclass has set mGiftInfo.
     */
    public Activity getActivity() {
        return mGiftInfo == null ? null : mGiftInfo.getActivity();
    }

    /**
     * 处理发送按钮
     */
    void handleSendBtn(ChatGiftObservable.GiftBase clickGift) {
        // Both casts produce an ItemInfo; any other GiftBase, or null, leaves item null.
        ItemInfo item = null;
        if (clickGift instanceof ExtendedItemInfo) {
            item = (ExtendedItemInfo) clickGift;
        } else if (clickGift instanceof ItemInfo) {
            item = (ItemInfo) clickGift;
        }
        // No item selected: the grade is cleared and the button is disabled.
        if (item == null) {
            mSelectedGrade = null;
            refreshSendBtn(SEND_BUTTON_STATE.DISABLE);
            return;
        }

        boolean showSpinner;
        List<GiftItem> gradeGifts = null;
        // The grade list is read from mSelectedGift, not from the argument; both must have
        // non-empty tags for the grade selector to show.
        if (mSelectedGift != null && mSelectedGift instanceof ItemInfo) {
            gradeGifts = ((ItemInfo) mSelectedGift).tags;
        }
        boolean gradeValid = gradeGifts != null && !gradeGifts.isEmpty();
        // Only checks the argument's tags when mSelectedGift already has grades.
        if (gradeValid) {
            gradeValid = (item.tags != null && !item.tags.isEmpty());
        }

        showSpinner = gradeValid;
        // 档位选择（Spinner）
        if (showSpinner && mSelectedGrade != null) {
            // GRADE state shows the selector with the chosen count, for example "10" for a grade
            // whose count is 10.
            refreshSendBtn(SEND_BUTTON_STATE.GRADE);
            gradeSelectTv.setAppText(String.valueOf(mSelectedGrade.count));
            gradeSelectArrow.setBackgroundResource(R.drawable.adh);
            return;
        }

        // 单选
        mSelectedGrade = null;
        // Falls back to a plain send and clears any grade left from an earlier selection.
        refreshSendBtn(SEND_BUTTON_STATE.SINGLE);
    }


    /**
     * Any level above 0 counts as locked and blocks the send; level 1 also opens a web page
     * through RoomWebLinks.
     */
    private boolean isGiftLock(int giftLevel) {//礼物锁定
        boolean isLock = false;
        if (giftLevel > 0) {
            isLock = true;
            if (giftLevel == 1) {
                RoomWebLinks.openH5Page(getActivity(), "", 6);
            }
        }
        return isLock;
    }


    // 礼物连击，初始化连击管理器，控制连击动画，对连击数字递增
    private void initComboManager() {
        // The combo root view is looked up only once.
        if (mComboRootView == null) {
            mComboRootView = mRootView.findViewById(R.id.room_chat_send_gift_manager_panel_combo);
        }

        // The callback object holds this manager so the combo view can call back into it.
        SendGiftView.SendGiftCallback callback = new GiftPanelSendGiftManagerCallback(this);

        // Each call replaces the combo manager with a new SendGiftView over the same root view.
        mComboSendGiftManager = new SendGiftView(mComboRootView, callback, this);
    }


    /**
     * Registers a listener that resets selection and combo when the panel hides and closes the
     * grade popup when panel data changes.
     */
    private void monitorGiftPanel(@NonNull IGiftInfo giftInfo) {
        GiftPanelListener listener = new GiftPanelListener() {
            @Override
            public void onGiftPanelShow(SendGiftModel sendGiftModel, WhisperPayload extra, GiftPanelSource source) {
                //礼物栏显示
            }

            // Clears selection, closes the popup and ends any combo. resetGiftState(true) calls
            // reverseSelect again, which has no further effect.
            @Override
            public void onGiftPanelHide() {
                //礼物栏隐藏
                reverseSelect();
                // Also dismisses the grade popup.
                resetGiftState(true);
                cleanCombo();
            }

            @Override
            public void onCoinGiftSendSuccess(ItemInfo itemInfo, long sendTicketNum) {
                //金币礼物发送成功
            }

            @Override
            public void onBagGiftSendSuccess(ExtendedItemInfo itemInfo, int sendBagGiftNum) {
                //背包礼物发送成功
            }

            // A stale popup would still show the old grade list, so it is closed when the data
            // changes.
            @Override
            public void onGiftPanelDataUpdate() {
                //礼物栏数据更新
                dismissGradePopupWindow();
            }
        };
        giftInfo.addGiftPanelListener(listener);
    }

    /**
     * Dismissing runs the dismiss listener set in showGradeSelectPopupWindow, which clears
     * mPopupWindowPair and schedules the re-enable.
     */
    private void dismissGradePopupWindow() {
        // Checks for null first, because the pair is cleared on each dismiss.
        if (mPopupWindowPair != null && mPopupWindowPair.first.isShowing()) {
            mPopupWindowPair.first.dismiss();
        }
    }

    /**
     * Opens a popup of the selected gift's grades above the selector. It does nothing without a
     * selected item or without grades.
     */
    private void showGradeSelectPopupWindow(View anchor) {
        ChatGiftObservable.GiftBase selectedGift = mSelectedGift;
        // A null selection opens no popup.
        if (selectedGift == null) {
            return;
        }
        List<GiftItem> gradeList = null;
        if (selectedGift instanceof ItemInfo) {
            gradeList = ((ItemInfo) selectedGift).tags;
        }
        // Gifts without grades open no popup.
        if (gradeList == null || gradeList.isEmpty()) {
            return;
        }
        // A new popup is built after each dismiss, since the dismiss listener clears the pair.
        if (mPopupWindowPair == null) {
            Activity activity = getActivity();
            // The current grade is passed in so its row is drawn as checked.
            GiftItem cloneGradeGift = mSelectedGrade;
            CallbackAdapter callbackAdapter = new CallbackAdapter(this);
            mPopupWindowPair = buildPopupWindow(anchor, gradeList, activity, cloneGradeGift, callbackAdapter);
        }

        // buildPopupWindow returns null when the anchor or activity is missing, and then nothing
        // is shown.
        if (mPopupWindowPair != null) {
            // The listener is set on every show, so it always refers to the current pair.
            mPopupWindowPair.first.setOnDismissListener(() -> {
                if (gradeSelectArrow != null) {
                    gradeSelectArrow.setSelected(false);
                }
                // Delays restoring the container's click listener by 500 ms, so taps on the
                // container right after a dismiss are ignored.
                mHandler.postDelayed(GiftPanelSendGiftManager.this::removeGradeClickDelay, 500);
                // Forces a rebuild next time, so the checked row follows the latest grade.
                mPopupWindowPair = null;
            });
            // The stored offsets place the popup above and centered on the anchor.
            mPopupWindowPair.first.showAsDropDown(anchor, mPopupWindowPair.second[0], mPopupWindowPair.second[1]);
            gradeSelectArrow.setSelected(true);
            // The container does not react to clicks while the popup is open.
            gradeSelectContainer.setOnClickListener(null);
        }
    }

    /**
     * Returns null when the anchor or activity is null or the grade list is empty. Otherwise it
     * builds one row per grade and pairs the popup with its x and y offsets.
     */
    private Pair<PopupWindow, int[]> buildPopupWindow(View anchor, List<GiftItem> grades, Activity activity, GiftItem cloneGradeGift, CallbackAdapter callbackAdapter) {
        Pair<PopupWindow, int[]> popupWindowPair = null;
        // The checks on anchor and activity keep the inflation below from running without a
        // context.
        if (anchor != null && !grades.isEmpty() && activity != null) {
            View gradeListParent = LayoutInflater.from(AppGlobals.application).inflate(R.layout.kj, null);
            LinearLayout gradeListRootView = gradeListParent.findViewById(R.id.grade_list);
            // Width is fixed at 50 dp, and each row adds 35 dp of height: three grades give a
            // popup 105 dp tall.
            int displayWidth = DensityUtil.dip2px(50.0F);
            int displayHeight = DeviceUtils.dpToPx(activity, 35.0F);
            // Total height is set up front from the row count, so the popup does not need to
            // measure its content.
            PopupWindow popupWindow = new SizedPopupWindow(gradeListParent, displayWidth, grades.size() * displayHeight);
            for (int i = 0; i < grades.size(); i++) {
                GiftItem gradeGift = grades.get(i);
                View gradeItemRootView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pf, gradeListRootView, false);
                LMTextView gradeTv = gradeItemRootView.findViewById(R.id.grade_name);
                View separator = gradeItemRootView.findViewById(R.id.line);
                gradeTv.setAppText(String.valueOf(gradeGift.count));
                // Each row's listener gets the grade and the popup, so a click can dismiss this
                // window and apply the grade.
                gradeItemRootView.setOnClickListener(new GiftSendClickListener(callbackAdapter, gradeGift, popupWindow));
                // With a single grade, first and last are both true, and the first-row styling
                // wins.
                boolean first = i == 0;
                boolean last = i + 1 == grades.size();
                separator.setVisibility(first ? View.GONE : View.VISIBLE);
                // The checked row is matched by count, not by object identity.
                boolean isChecked = cloneGradeGift != null && cloneGradeGift.count == gradeGift.count;
                if (isChecked) {
                    // First and last rows use their own drawables and middle rows use a plain
                    // color, in checked and unchecked versions.
                    if (first) {
                        gradeItemRootView.setBackgroundResource(R.drawable.acg);
                    } else if (last) {
                        gradeItemRootView.setBackgroundResource(R.drawable.acf);
                    } else {
                        gradeItemRootView.setBackgroundColor(ColorParser.getColor2(R.color.hd));
                    }
                } else {
                    if (first) {
                        gradeItemRootView.setBackgroundResource(R.drawable.ach);
                    } else if (last) {
                        gradeItemRootView.setBackgroundResource(R.drawable.ace);
                    } else {
                        gradeItemRootView.setBackgroundColor(ColorParser.getColor2(R.color.he));
                    }
                }
                gradeListRootView.addView(gradeItemRootView);
            }
            // Outside touches dismiss the popup; it is not focusable, so it does not take input
            // focus.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);

            popupWindow.update();
            // A background drawable is set so that outside-touch dismissal takes effect.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Centers the popup horizontally: a 200 px wide anchor and a 150 px popup give an x
            // offset of 25.
            int smLeftPadding = (anchor.getWidth() - popupWindow.getWidth()) / 2;
            // showAsDropDown places the popup below the anchor, so this negative offset moves it
            // up by the anchor height plus its own height plus 4 dp, leaving a 4 dp gap above the
            // anchor.
            int smTopPadding = -anchor.getHeight() - popupWindow.getHeight() - DensityUtil.dip2px(4.0F);
            popupWindowPair = new Pair<>(popupWindow, new int[]{smLeftPadding, smTopPadding});
        }
        return popupWindowPair;
    }

    /**
     * 档位选择回调：关闭弹窗并选中档位
     */
    public void onGradeItemClick(GiftItem grade, PopupWindow window) {
        // Dismissing first runs the dismiss listener, which unselects the arrow, clears the pair
        // and schedules the click re-enable.
        if (window != null) {
            window.dismiss();
        }
        // A null grade is ignored by selectGrade.
        selectGrade(grade);
    }

    /**
     * Puts this manager back as the selector's click listener after the 500 ms delay.
     */
    private void removeGradeClickDelay() {
        gradeSelectContainer.setOnClickListener(GiftPanelSendGiftManager.this);
    }

    /**
     * Sets the visibility, background and enabled state of the send area for each button state; it
     * does nothing before initView has run.
     */
    void refreshSendBtn(SEND_BUTTON_STATE state) {
        // Guards against calls made before the views are bound.
        if (mSendBtn == null || giftSendRootView == null) {
            return;
        }

        // DISABLE and SINGLE hide the grade selector without removing its space; GRADE shows it
        // and uses a different background.
        switch (state) {
            case DISABLE:
                giftSendRootView.setVisibility(View.VISIBLE);
                gradeSelectContainer.setVisibility(View.INVISIBLE);
                giftSendRootView.setBackgroundResource(R.drawable.bqf);
                mSendBtn.setEnabled(false);
                break;
            case SINGLE:
                giftSendRootView.setVisibility(View.VISIBLE);
                gradeSelectContainer.setVisibility(View.INVISIBLE);
                giftSendRootView.setBackgroundResource(R.drawable.bqf);
                mSendBtn.setEnabled(true);
                break;
            case GRADE:
                gradeSelectContainer.setVisibility(View.VISIBLE);
                giftSendRootView.setVisibility(View.VISIBLE);
                giftSendRootView.setBackgroundResource(R.drawable.bqe);
                mSendBtn.setEnabled(true);
                break;
            // GONE hides only the send area and leaves the button's enabled state and the
            // selector's visibility unchanged.
            case GONE:
                giftSendRootView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks stock for a bag gift and sends it. It returns false with a toast when there are no
     * targets, and false without a toast when stock is short or an exception occurs.
     */
    public boolean sendBagGiftWithCheckCount(@NonNull ExtendedItemInfo itemInfo, int tabId) {
        if (mGiftInfo == null) {
            return false;
        }

        // The recipients are the users currently chosen in the receiver manager.
        List<WhisperPayload> whisperPayloadList = mGiftInfo.getReceiveGiftUserManager().getSendGiftTargetInfoList();
        // No recipient means no send and a toast.
        if (whisperPayloadList == null || whisperPayloadList.isEmpty()) {
            showToast(R.string.bnj);
            return false;
        }

        try {
            // priority holds the bag stock; sendBagGift overwrites it with the remaining count
            // after a successful send.
            int currentCount = itemInfo.priority;
            // Expected use is targets times grade count, for example 3 targets at grade 10 need
            // 30.
            int expectCount = calculateBagGiftCount(itemInfo, whisperPayloadList.size());
            StringDecoder decoder = DecoderHolder.decoder;
            Logger2.logMessage(TAG, decoder.decode(new byte[]{}, new byte[]{-70, -127}) + SessionManager.instance.getSessionId()
                    + decoder.decode(new byte[]{}, new byte[]{}) + mRoomId
                    + decoder.decode(new byte[]{}, new byte[]{}) + currentCount
                    + decoder.decode(new byte[]{}, new byte[]{}) + expectCount
                    + decoder.decode(new byte[]{}, new byte[]{}) + itemInfo.toString(), true);
            // Short stock returns false without a toast or a recharge prompt.
            if (currentCount < expectCount) {
                return false;
            }
            // Returns true once the send has been requested, before the server has answered.
            sendBagGift(itemInfo, tabId, whisperPayloadList);
            return true;
        } catch (Exception e) {
            Logger2.logExceptionToFile(TAG, e, true);
        }
        return false;
    }

    /**
     * 背包礼物数量 = 档位倍数 * 目标人数，未选档位时为目标人数
     */
    private int calculateBagGiftCount(@NonNull ExtendedItemInfo giftItemInfo, int targetSize) {
        // Without a grade the count is one per target; any exception is logged and gives 0.
        int gold = 0;
        try {
            // The grade count multiplies the number of targets, not the price.
            if (mSelectedGrade != null) {
                gold = mSelectedGrade.count * targetSize;
            } else {
                gold = targetSize;
            }
        } catch (Exception e) {
            Logger2.logExceptionToFile(TAG, e, true);
        }
        return gold;
    }

    /**
     * Returns price × targets × grade count, for example price 50, 2 targets and grade 5 give 500.
     * Without a grade it returns price × targets.
     */
    private int calculateGiftGold(@NonNull ItemInfo giftItemInfo, int targetSize) {
        int gold = 0;
        try {
            if (mSelectedGrade != null) {
                // The price comes from getIndexString and must parse as a decimal int.
                int price = Integer.parseInt(giftItemInfo.getIndexString());
                gold = price * (targetSize * mSelectedGrade.count);
            } else {
                gold = Integer.parseInt(giftItemInfo.getIndexString()) * targetSize;
            }
        } catch (Exception e) {
            // A parse failure is logged and the method returns 0.
            Logger2.logExceptionToFile(TAG, e, true);
        }
        return gold;
    }

    /**
     * Entry point for the send button. It does nothing while the selected gift reports it is still
     * sending.
     */
    @Override
    public void sendGoldGift() {//发送一般礼物
        // isSending blocks repeated taps on a gift whose send is still in progress.
        if (mSelectedGift != null && mSelectedGift.isSending()) {
            return;
        }
        // Passes whether a grade is selected; when none is, the later code uses a count of 1.
        sendForModelSelect(mSelectedGrade != null);
        // Vibrates after every send attempt that passes the isSending check, whatever the outcome.
        mVibratorHelper.startVibration(getActivity());
    }

    /**
     * Always closes the grade popup; clears the selection only when clearTargets is true.
     */
    private void resetGiftState(boolean clearTargets) {
        dismissGradePopupWindow();
        if (clearTargets) {
            reverseSelect();
        }
    }

    /**
     * Clears the selection, the tab id and the observable's highlight, then disables the send
     * button through handleSendBtn(null).
     */
    private void reverseSelect() {
        mSelectedGift = null;
        mTabId = -2;
        if (mGiftDisplayObservable != null) {
            mGiftDisplayObservable.clearSelect();
        }
        // A null argument makes handleSendBtn clear the grade and disable the button.
        handleSendBtn(null);
    }

    /**
     * Routes the selected gift to the coin or bag send path and closes the grade popup afterwards.
     */
    private void sendForModelSelect(boolean showSelect) {
        if (mSelectedGift == null) {
            return;
        }
        // With showSelect false the grade is dropped, so the send uses a count of 1.
        if (!showSelect) {
            mSelectedGrade = null;
        }
        // ExtendedItemInfo is an ItemInfo subtype: it takes the bag path, and other items take the
        // coin path.
        if (mSelectedGift instanceof ItemInfo) {
            ItemInfo gift = (ItemInfo) mSelectedGift;
            // Gifts that are not ItemInfo reach only the popup dismissal below.
            boolean bagGift = gift instanceof ExtendedItemInfo;
            if (!bagGift) {
                sendGoldGiftWithCheckGold(gift);
            } else if (bagGift) {
                ExtendedItemInfo bagGiftItem = (ExtendedItemInfo) gift;
                sendBagGiftWithCheckCount(bagGiftItem, mTabId);
            }
        }
        // Runs after either send path, whatever its result.
        dismissGradePopupWindow();
    }
    /**
     * Checks targets, lock level and balance, then sends a coin gift. Short balance opens
     * recharge; only a requested server send returns true.
     */
    public boolean sendGoldGiftWithCheckGold(@NonNull ItemInfo gift) {
        if (mGiftInfo == null) {
            return false;
        }
        // Gets the view model shared with initData, used here for the guide-stage request
        // callback.
        GiftPanelViewModel giftPanelViewModel = new ViewModelProvider(mGiftInfo).get(GiftPanelViewModel.class);
        List<WhisperPayload> whisperPayloadList = mGiftInfo.getReceiveGiftUserManager().getSendGiftTargetInfoList();
        // No recipients means a toast and no send.
        if (whisperPayloadList == null || whisperPayloadList.isEmpty()) {
            showToast(R.string.bnj);
            return false;
        }

        // Locked gifts never reach the balance check.
        if (isGiftLock(gift.level)) {
            return false;
        }

        // This branch posts the local gift message with a grade count of 1 and reports the guide
        // stage over HTTP; it returns false without any server send or balance check.
        if (gift.height == 32) {// 引导礼物：本地通知后上报引导阶段
            sendNotifyMsg(gift, new SendGiftMessageV2.SendResult(), whisperPayloadList, 1);
            GiftGuideStage giftUserGiftSend = GiftGuideStage.GiftUserGiftSend;
            GuideStageRequest guideStageRequest = new GuideStageRequest(giftUserGiftSend.getStage(), 1, new GuideStageCallback(giftPanelViewModel));
            HttpManager.getInstance().send(guideStageRequest);
            return false;
        }
        try {
            // The session's createTime field is read as the current balance and compared with the
            // expected cost.
            long currentGold = SessionManager.instance.getSession().createTime;
            // The cost counts every target and the grade multiplier.
            int expectGold = calculateGiftGold(gift, whisperPayloadList.size());
            StringDecoder decoder = DecoderHolder.decoder;
            Logger2.logMessage(TAG, decoder.decode(new byte[]{}, new byte[]{-55, 39}) + SessionManager.instance.getSessionId()
                    + decoder.decode(new byte[]{}, new byte[]{}) + mRoomId
                    + decoder.decode(new byte[]{}, new byte[]{}) + currentGold
                    + decoder.decode(new byte[]{}, new byte[]{}) + expectGold
                    + decoder.decode(new byte[]{}, new byte[]{}) + gift.toString(), true);
            // If the balance is too small, recharge opens with pay source 2 and no gift is sent.
            if (currentGold < expectGold) {
                mGiftInfo.jumpToRecharge(sensors_pay_source_from_live_gift_send, 101, null);
                return false;
            }
            // Returns true once the send has been requested; success or failure arrives later
            // through the callback.
            sendGoldGift(gift, whisperPayloadList);
            return true;
        } catch (Exception e) {
            Logger2.logExceptionToFile(TAG, e, true);
        }
        return false;
    }

    /**
     * Builds the room gift message for the current user and posts it on MessageBus so the gift
     * shows locally. It returns silently if any input is missing or the gift has no key.
     */
    private void sendNotifyMsg(ItemInfo gift, SendGiftMessageV2.SendResult response, List<WhisperPayload> whisperPayloadList, int gradeCount) {
        // Each guard returns without posting; no message is posted for a gift with an empty key.
        if(gift==null){
            return;
        }
        if(TextUtils.isEmpty(gift.key)){
            return;
        }
        if(response==null){
            return;
        }
        if(whisperPayloadList==null){
            return;
        }
        // Sender fields all come from the current session object.
        String userId = SessionManager.instance.getSession().userId;//me
        String userAvatar = SessionManager.instance.getSession().avatar;//me
        String userName = SessionManager.instance.getSession().nickname;//me
        int userLevel = SessionManager.instance.getSession().level;//me
        String userLevelIcon = SessionManager.instance.getSession().levelIcon;//me
        int nobleLevel = SessionManager.instance.getSession().getNobleLevel();//me
        String nobleIcon = SessionManager.instance.getSession().getNobleMedal();//me

        List<BadgeInfo> badgeInfos = SessionManager.instance.getSession().roomExtraInfo.badgeInfos;
        //LiveRoomInfo
        LiveRoomInfo liveRoomInfo=SessionManager.instance.getSession().roomExtraInfo;
        // Uses an empty frame when the session has no room extra info.
        String userAvatarFrame=liveRoomInfo==null?"":liveRoomInfo.icon;
        String userAvatarFrameType=SessionManager.instance.getSession().getAvatarFrameType();

        String giftId=gift.key;
        String giftName=gift.title;

        GiftMsgContent giftMsgContent = new GiftMsgContent();
        giftMsgContent.setGiftId(giftId);
        giftMsgContent.setGiftName(giftName);
        giftMsgContent.setGiftType(gift.height);
        giftMsgContent.setGiftResUrl(gift.summary);
        giftMsgContent.setGiftSmallImage(gift.imageUrl);
        giftMsgContent.setGiftPanelImage(gift.imageUrl);

        // Shows the count per recipient; the total sent is this count times the number of
        // recipients.
        giftMsgContent.setGiftCountPerPerson(gradeCount);
        giftMsgContent.setAnimationType(gift.width);
        giftMsgContent.setLockType(gift.height);
        giftMsgContent.setIncomePerPerson(gift.getIndexString());
        giftMsgContent.setMine(true);//me
        giftMsgContent.setsUserId(userId);//me
        giftMsgContent.setsUserName(userName);//me
        giftMsgContent.setsUserImage(userAvatar);//me
        giftMsgContent.setUserAvatarFrame(userAvatarFrame);//me
        RoomDecor roomDecor=new RoomDecor();
        roomDecor.type=userAvatarFrameType;
        giftMsgContent.setUserAvatarFrameMap(roomDecor);
        giftMsgContent.setLevelPic(userLevelIcon);//me
        giftMsgContent.setUserLevel(userLevel);//me
        giftMsgContent.setNobelLevel(nobleLevel);
        giftMsgContent.setNobelEgMedal(nobleIcon);
        giftMsgContent.setNobelArMedal(nobleIcon);
        giftMsgContent.setBadgeInfo(badgeInfos);
        // Called after the sender fields are set.
        giftMsgContent.generatePersonBean();
        ArrayList<SimpleUserInfo> rUserList = new ArrayList<>();
        WhisperPayload whisperPayload;
        int whisperPayloadSize=whisperPayloadList.size();
        // Each recipient is copied into a SimpleUserInfo with name, uid and avatar url.
        for(int i=0;i<whisperPayloadSize;i++){
            whisperPayload=whisperPayloadList.get(i);
            SimpleUserInfo sendToElement=
                    SimpleUserInfo.newBuilder()
                            .withUserName(whisperPayload.name)
                            .withUid(whisperPayload.key)
                            .withHeadImgUrl(whisperPayload.url)
                            .build();
            rUserList.add(sendToElement);
        }
        giftMsgContent.setrUserList(rUserList);
        // The gift's bounds are attached, then the finished message is posted.
        giftMsgContent.setGiftRect(gift.bounds);
        // Listeners on MessageBus receive the finished content object.
        MessageBus.getInstance().post(giftMsgContent);
    }

    /**
     * Requests a coin gift send from the view model and starts the combo view right away. The
     * callback later posts the local message on success or resets the combo on failure.
     */
    private void sendGoldGift(@NonNull ItemInfo gift, @NonNull List<WhisperPayload> whisperPayloadList) {
        if (mGiftInfo == null) {
            return;
        }
        // Tells the observable a coin send has begun.
        if (mGiftDisplayObservable != null) {
            mGiftDisplayObservable.onCoinGiftSending(gift);
        }

        // Recipients are sent by name array, in list order.
        String[] users = WhisperPayload.toNameArray(whisperPayloadList);
        // Captured as final so the callback uses the count at send time, even if the grade changes
        // before the answer.
        final int gradeCount = mSelectedGrade == null ? 1 : mSelectedGrade.count;
        GiftPanelViewModel giftPanelViewModel = new ViewModelProvider(mGiftInfo).get(GiftPanelViewModel.class);
        // Runs when the server answers; in every case it clears the in-flight flag set below.
        ResultCallback<Boolean, SendGiftMessageV2.SendResult> sendCallback = (success, response) -> {
            if (success) {
                sendNotifyMsg(gift, response, whisperPayloadList, gradeCount);
                // Passes the server's remaining balance on to the gift info.
                mGiftInfo.onCoinGiftSent(gift, response.remain);
            } else {
                // A failed send ends any running combo.
                cleanCombo();
            }
            // Cleared on both success and failure.
            gift.expanded = false;
        };
        // expanded is set only when the view model accepts the request.
        if (giftPanelViewModel.sendGift(mRoomId, mHostId, gift.key, users, gradeCount, SendGiftMessageV2.SendGiftScene.Room, SendGiftMessageV2.GiftType.CoinGift, sendCallback)) {
            gift.expanded = true;
        }


        // The combo starts whether or not the request was accepted.
        onSendGiftCombo(mSelectedGift);
    }

    /**
     * Same flow as the coin send, plus a stock update from the server's remaining count after
     * success.
     */
    private void sendBagGift(@NonNull ExtendedItemInfo bagGiftItemInfo, int tabId, @NonNull List<WhisperPayload> whisperPayloadList) {
        if (mGiftInfo == null) {
            return;
        }
        if (mGiftDisplayObservable != null) {
            mGiftDisplayObservable.onBagGiftSending(bagGiftItemInfo);
        }

        String[] users = WhisperPayload.toNameArray(whisperPayloadList);
        final int gradeCount = mSelectedGrade == null ? 1 : mSelectedGrade.count;
        GiftPanelViewModel giftPanelViewModel = new ViewModelProvider(mGiftInfo).get(GiftPanelViewModel.class);
        ResultCallback<Boolean, SendGiftMessageV2.SendResult> sendCallback = (success, response) -> {
            if (success) {
                sendNotifyMsg(bagGiftItemInfo, response, whisperPayloadList, gradeCount);
                // The remaining count comes back as a long and is cast to int for stock.
                bagGiftItemInfo.priority = (int) response.remain;
                if (mGiftDisplayObservable != null) {
                    mGiftDisplayObservable.onBagGiftCountChanged(bagGiftItemInfo, tabId);
                }
                // Notifies the gift info after the observable has redrawn the count for this tab.
                mGiftInfo.onBagGiftSent(bagGiftItemInfo, (int) response.remain);
            } else {
                cleanCombo();
            }
            bagGiftItemInfo.expanded = false;
        };
        // Uses the bag gift type; the in-flight flag is set only when the request is accepted.
        if (giftPanelViewModel.sendGift(mRoomId, mHostId, bagGiftItemInfo.key, users, gradeCount, SendGiftMessageV2.SendGiftScene.Room, SendGiftMessageV2.GiftType.BagGift, sendCallback)) {
            bagGiftItemInfo.expanded = true;
        }
        // The combo view starts whether or not the request was accepted.
        onSendGiftCombo(mSelectedGift);
    }

    /**
     * Applies a grade from the popup: it updates the label, the selected gift's grade and the
     * matching 1-based index, then redraws the gift.
     */
    private void selectGrade(GiftItem gift) {
        if (gift == null) {
            return;
        }
        // A null grade leaves everything unchanged.
        mSelectedGrade = gift;
        gradeSelectTv.setAppText(String.valueOf(gift.count));
        gradeSelectArrow.setSelected(false);
        if (mSelectedGift != null) {
            List<GiftItem> gradeGifts = null;
            if (mSelectedGift instanceof ItemInfo) {
                gradeGifts = ((ItemInfo) mSelectedGift).tags;
            }
            // The grade is set on the gift even when it has no grade list.
            mSelectedGift.setGrade(gift);
            if (gradeGifts != null) {
                // Matches by count; if two grades share a count, the last match wins.
                for (int index = 0, size = gradeGifts.size(); index < size; index++) {
                    GiftItem g = gradeGifts.get(index);
                    if (g.count == gift.count) {
                        // The index counts from the end: in a list of 3, position 0 gets index 3
                        // and position 2 gets index 1.
                        mSelectedGift.setGradeIndex(size - index);
                    }
                }
            }
        }
        // refreshGift may receive a null gift here if nothing is selected.
        if (mGiftDisplayObservable != null) {
            mGiftDisplayObservable.refreshGift(mSelectedGift);
        }
    }


    /**
     * Looks up the string resource and shows it for 1000 ms.
     */
    public void showToast(int msg) {
        showToast(ResourceHelper.getInstance().getString(msg));
    }


    /**
     * Needs the activity from mGiftInfo as context.
     */
    public void showToast(String msg) {
        ToastHelper.showToast(getActivity(), msg, 1000);
    }

    /**
     * Posts through the handler so LiveData callbacks do not show the toast directly.
     */
    private void postToast(String msg) {
        mHandler.post(() -> showToast(msg));
    }

    /**
     * Opens the recharge flow with the default pay source and extra code 0 for every loading
     * update, whatever the flag.
     */
    private void refreshGiftInfo(Boolean keySetChanged) {
        if (mGiftInfo != null) {
            // Does nothing before mGiftInfo is set.
            mGiftInfo.jumpToRecharge(sensors_pay_source_default, 0, null);
        }
    }

    /** The view model's toast, as the observer lambda holders (ResultObserver case 2) hand it on. */
    public static void postToast(GiftPanelSendGiftManager manager, String msg) {
        // Delegates to the private overload, so the toast still goes through the handler.
        manager.postToast(msg);
    }

    /** The view model's loading state, as DispatchingObserver case 2 hands it on. */
    public static void refreshGiftInfo(GiftPanelSendGiftManager manager, Boolean keySetChanged) {
        // Delegates to the private overload, which opens the recharge flow with the default pay
        // source.
        manager.refreshGiftInfo(keySetChanged);
    }
}
