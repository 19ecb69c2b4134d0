/*
 * Decides whether the gift-sending guide should be shown in a room, using guide states kept per
 * session in PrefsStore under keys prefixed with the session id. Each call first closes out an
 * unfinished first (gift click) stage by telling the server it is finished and storing that
 * locally. It then rejects the guide when the second stage or the send-gift state is already
 * finished or the session tracker is inactive, and finally checks the mic user list.
 */
package app.room.giftguide;

import androidx.lifecycle.ViewModelProvider;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideStage;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideViewModel;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftSendGuideState;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.user.fra.BaseFra;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.modules.ModuleHostDelegate;
import app.room.callback.BeamRoomOperations;
import app.session4.SessionManager;

import net.pelrilix.JsonObjectRequest;

import java.util.List;

public class GiftGuideHelper {

    public static boolean shouldShowGiftGuide(ModuleHostDelegate host) {
        String sessionId = SessionManager.instance.getSessionId();
        // Missing keys read as 0; GiftGuideStateCallback writes these keys under its own
        // keyPrefix.
        int firstGuideState = PrefsStore.getInstance(AppGlobals.getContext()).getInt(sessionId + "_gift_guide_first_state", 0);
        if (firstGuideState == GiftSendGuideState.ING_STATE.getState() || firstGuideState == GiftSendGuideState.NO_FINISH_STATE.getState()) {
            BaseFra baseFragment = host.getBaseFragment();
            GiftGuideViewModel viewModel = new ViewModelProvider(baseFragment).get(GiftGuideViewModel.class);
            JsonObjectRequest res = new JsonObjectRequest(GiftGuideStage.GiftClickGuide.getStage(), GiftSendGuideState.FINISH_STATE.getState(), new GiftGuideResultHandler(viewModel));
            HttpManager.getInstance().send(res);
            // Stored locally right after the request is sent, without waiting for its reply.
            PrefsStore.getInstance(AppGlobals.getContext()).setGiftGuideFirstState(sessionId, GiftSendGuideState.FINISH_STATE.getState());
        }

        int secondGuideState = PrefsStore.getInstance(AppGlobals.getContext()).getGiftGuideSecondState(sessionId);
        if (secondGuideState == GiftSendGuideState.FINISH_STATE.getState()) return false;

        int getGiftState = PrefsStore.getInstance(AppGlobals.getContext()).getInt(sessionId + "_gift_guide_send_gift_state", 0);
        boolean isLogin = SessionManager.instance.getTracker().isActive();
        if (getGiftState == GiftSendGuideState.FINISH_STATE.getState() || !isLogin) return false;

        BeamRoomOperations panelManager = host.getPanelManager();
        List<GroupAudioUser> userList = panelManager.getMicUserList();
        if (userList == null) return false;
        if (userList.size() <= 0) return false;
        // A lone mic user while panelManager.isHost() holds gives false; one user without
        // isHost(), or two or more users, gives true.
        if (userList.size() == 1  && panelManager.isHost()) return false;
        return true;
    }

    public interface GiftGuideCallback {
        void onResult(boolean isQueue);
    }

}
