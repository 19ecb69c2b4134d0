/*
 * Applies the result of a load to a screen, which is picked by type, and acts only when the int
 * code is 1. Type 0 fills a chat room's gift shortcut list. Type 1 pushes rank data into a live
 * room popup and battle panel. Type 3 shows fan search results. Every other type, including 2,
 * applies a tag list to TagSelectActivity. Payloads are checked with instanceof before use, so a
 * payload of the wrong class skips the update.
 */
package app.bridge;

import android.view.View;

import app.chat.letter.ChatRoomActivity;
import app.chat.letter.FastInputAdapter;
import app.chat.letter.HorizontalListContainer;
import collection.CollectionSearcher;
import collection.CollectionView;
import app.debug.DebugLog;
import app.drawable.GradientUtils;
import app.imageload.PkBattleView;
import app.live.room.MessageForwarder;
import app.model4.ResponseData;
import app.model7.RelationSummary;
import app.model7.RoomState;
import app.net.request.TagSelectActivity;
import app.popup.PlayerView;
import codec.DecoderHolder;

import com.lorvavan.live.R;
import com.lorvavan.user.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ListUpdateRunnable implements Runnable {
    /**
     * Chooses the branch; only 0, 1 and 3 have their own case, and every other value reaches the
     * tag branch.
     */
    public final int type;
    public final Object target;
    /**
     * Result code; each branch applies its data only when the code is 1.
     */
    public final int code;
    public final Object data;

    public ListUpdateRunnable(Object target, int code, Object data, int type) {
        super();

        this.type = type;
        this.target = target;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {
        // Loop counter used only by the default branch's pass over selected tags.
        int index = 0;
        switch(this.type) {
            case 0: {
                ChatRoomActivity activity = (ChatRoomActivity) this.target;
                int code = this.code;
                Object ob = this.data;
                if(code == 1 && (ob instanceof ArrayList)) {
                    List list = (ArrayList) ob;
                    // The row is made visible even when the new list is empty, which leaves it
                    // showing no items.
                    if(activity.giftButtonView != null) {
                        activity.giftButtonView.setVisibility(View.VISIBLE);
                        HorizontalListContainer giftButtonView = activity.giftButtonView;
                        GiftItemListener listener = new GiftItemListener(activity);
                        FastInputAdapter adapter = giftButtonView.adapter;
                        if(adapter != null) {
                            adapter.listener = listener;
                            // Items are replaced, not appended: clearing first means repeated
                            // loads never duplicate entries.
                            adapter.items.clear();
                            if(list != null && list.size() > 0) {
                                adapter.items.addAll(list);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            case 1: {
                MessageForwarder messageForwarder = (MessageForwarder) this.target;
                int code = this.code;
                Object data = this.data;
                if(code == 1) {
                    if(data != null) {
                        // Rank data is stored on the host first, so the popup and the panel both
                        // read the same object.
                        if((data instanceof ResponseData)) {
                            messageForwarder.host.rankInfo = ((ResponseData)data);
                            if(messageForwarder.host.overlayPopup != null) {
                                PlayerView popupView = messageForwarder.host.overlayPopup.popupView;
                                if(popupView != null) {
                                    popupView.rankInfo = messageForwarder.host.rankInfo;
                                    if(popupView.leftAvatar != null) {
                                        // Avatars and gradients are refreshed only while the popup
                                        // is showing; a hidden popup just keeps the new rankInfo.
                                        if(popupView.isShowing()) {
                                            popupView.leftAvatar.loadImage(popupView.rankInfo.extra, R.drawable.akp, null);
                                        }
                                    }

                                    if(popupView.rightAvatar != null) {
                                        if(popupView.isShowing()) {
                                            popupView.rightAvatar.loadImage(popupView.rankInfo.extraUrl, R.drawable.bdl, null);
                                        }
                                    }

                                    // When the popup is showing, the left label gets gradients
                                    // built from description and summary, and the right label gets
                                    // gradients built from date and a decoder value, with colours
                                    // from DecoderHolder.decoder. When it is hidden, both labels
                                    // are given null gradients.
                                    if(popupView.isShowing()) {
                                        popupView.applyGradient(GradientUtils.buildGradient(popupView.rankInfo.description, android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[0])), GradientUtils.buildGradient(popupView.rankInfo.summary, android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[0])), popupView.leftLabel);
                                        popupView.applyGradient(GradientUtils.buildGradient(popupView.rankInfo.date, android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[0])), GradientUtils.buildGradient(DecoderHolder.decoder.decode(new byte[0], new byte[0]), android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[0])), popupView.rightLabel);
                                    }
                                    else {
                                        popupView.applyGradient(null, null, popupView.leftLabel);
                                        popupView.applyGradient(null, null, popupView.rightLabel);
                                    }
                                }
                            }

                            if(messageForwarder.host.panelView != null) {
                                PkBattleView panelView = messageForwarder.host.panelView;
                                panelView.pkState = messageForwarder.host.rankInfo;
                                // This check passes here, because pkState was just set from data
                                // that was verified non-null.
                                if(panelView.pkState != null) {
                                    panelView.refreshIconUrls();
                                }
                            }
                        }

                        return;
                    }

                    return;
                }

                return;
            }
            case 3: {
                CollectionSearcher searcher = (CollectionSearcher) this.target;
                int code = this.code;
                Object ob2 = this.data;
                if(code == 1 && (ob2 instanceof RelationSummary)) {
                    RelationSummary summary = (RelationSummary) ob2;
                    if(summary != null) {
                        List<RoomState> fans = summary.fans;
                        // Results are shown only while the searcher still has a view, and that
                        // view must be a CollectionView.
                        if(searcher.view != null) {
                            ((CollectionView) searcher.view).showResults(fans);
                        }
                    }
                }
                return;
            }
            default: {
                TagSelectActivity tagSelectActivity = (TagSelectActivity) this.target;
                int code = this.code;
                Object data = this.data;
                // The tip dialog is dismissed on every outcome, before the code is checked.
                tagSelectActivity.dismissTipDialog();
                if(code == 1 && (data instanceof List)) {
                    tagSelectActivity.availableTags = (List) data;
                    // Each tag selected before the load is marked checked again; a null or empty
                    // selection skips this pass.
                    if(tagSelectActivity.selectedTags != null && tagSelectActivity.selectedTags.size() != 0) {
                        int size = tagSelectActivity.selectedTags.size();

                        while(index < size) {
                            tagSelectActivity.updateItemChecked(tagSelectActivity.selectedTags.get(index), true);
                            ++index;
                        }
                    }

                    TagAdapter tagAdapter = tagSelectActivity.tagAdapter;
                    // The adapter gets the same list reference as the activity, not a copy, so
                    // later changes to availableTags show after the next notify.
                    tagAdapter.tags = tagSelectActivity.availableTags;
                    tagAdapter.notifyDataSetChanged();
                    return;
                }

                // A code other than 1, or a payload that is not a List, only logs an error under
                // the activity's TAG.
                DebugLog.logError(TagSelectActivity.TAG);
            }
        }
    }
}
