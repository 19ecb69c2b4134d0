/*
 * Consumes a GiftGuideStateBean fetched for a gift guide, caches its four stage values in
 * PrefsStore under keyPrefix, and answers the callback with whether the requested guide type
 * should be shown. Both answers require the send-gift state to be unfinished and the session
 * tracker to be active. For the send guide it also completes the first (click) stage locally and
 * on the server when that stage is not yet finished.
 */
package app.room.giftguide;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;
import com.lorvavan.audio.room.max.presenter.guide.bean.GiftGuideStateBean;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideStage;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideViewModel;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftSendGuideState;
import com.lorvavan.common.http.HttpManager;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.room.guide.GuideResultCallback;
import app.session4.SessionManager;

import net.pelrilix.JsonObjectRequest;

public final class GiftGuideStateCallback implements Consumer {

    /**
     * Prefix for the PrefsStore keys; GiftGuideHelper reads the same keys with the session id, so
     * the two must match for its checks to see these values.
     */
    public final String keyPrefix;
    /**
     * Always invoked through a cast to GuideResultCallback, so the passed object must implement
     * that type.
     */
    public final GiftGuideHelper.GiftGuideCallback callback;
    public final GuideType guideType;
    public final GiftGuideViewModel viewModel;

    @Override
    public final void accept(Object value) {
        GiftGuideStateBean bean = (GiftGuideStateBean) value;
        // A null bean stores nothing and never calls back.
        if (bean != null) {
            PrefsStore.getInstance(AppGlobals.getContext()).putInt(keyPrefix + "_gift_guide_send_gift_state", bean.getSendGift());
            PrefsStore.getInstance(AppGlobals.getContext()).putInt(keyPrefix + "_gift_guide_receive_state", bean.getReceiveGift());
            PrefsStore.getInstance(AppGlobals.getContext()).setGiftGuideFirstState(keyPrefix, bean.getFirstStage());
            PrefsStore.getInstance(AppGlobals.getContext()).putInt(keyPrefix + "_gift_guide_second_state", bean.getSecondStage());
            boolean isLogin = SessionManager.instance.getTracker().isActive();
            if (bean.getSendGift() != GiftSendGuideState.FINISH_STATE.getState() && isLogin) {
                if (guideType == GuideType.GUIDE_GIFT_PANEL_CLICK) {
                    // Only NO_FINISH_STATE yields true; ING_STATE and any other value yield false.
                    if (bean.getFirstStage() == GiftSendGuideState.NO_FINISH_STATE.getState()) {
                        ((GuideResultCallback) callback).onResult(true);
                    } else if (bean.getFirstStage() == GiftSendGuideState.ING_STATE.getState()) {
                        ((GuideResultCallback) callback).onResult(false);
                    } else {
                        ((GuideResultCallback) callback).onResult(false);
                    }
                } else if (guideType == GuideType.GUIDE_GIFT_SEND) {
                    // The callback fires only when the second stage is NO_FINISH_STATE (true) or
                    // FINISH_STATE (false).
                    if (bean.getSecondStage() == GiftSendGuideState.NO_FINISH_STATE.getState()) {
                        ((GuideResultCallback) callback).onResult(true);
                    } else if (bean.getSecondStage() == GiftSendGuideState.FINISH_STATE.getState()) {
                        ((GuideResultCallback) callback).onResult(false);
                    }

                    // Runs whether or not the callback was called, and writes 1 locally before the
                    // request goes out.
                    if (bean.getFirstStage() != GiftSendGuideState.FINISH_STATE.getState()) {
                        PrefsStore.getInstance(AppGlobals.getContext()).setGiftGuideFirstState(keyPrefix, 1);
                        JsonObjectRequest request = new JsonObjectRequest(GiftGuideStage.GiftClickGuide.getStage(),
                                GiftSendGuideState.FINISH_STATE.getState(), new GiftGuideResultHandler(viewModel));
                        HttpManager.getInstance().send(request);
                    }
                }
            } else {
                ((GuideResultCallback) callback).onResult(false);
            }
        }
    }

    public GiftGuideStateCallback(String keyPrefix, GiftGuideHelper.GiftGuideCallback callback, GuideType guideType, GiftGuideViewModel viewModel) {
        this.keyPrefix = keyPrefix;
        this.callback = callback;
        this.guideType = guideType;
        this.viewModel = viewModel;
    }
}
