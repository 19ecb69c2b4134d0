/*
 * Runs the take-mic reward banner on a room page. When the view is created, and again each time
 * the user takes a mic, it asks the server for banner text, but only if the user is not owner and
 * the room's micRewardFlag is 1. The reply goes through TakeMicResultCallback and
 * ShowBannerTextRunnable onto the page handler. That shows the left banner for source 1 or the
 * right banner for source 2, later slides it away, and then sends the text as a bag gift. Of the
 * chat and beam callbacks, only onBeamSelfTakeMicStart does anything.
 */
package app.room.guide;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.galvatix.video.chat.msgcontent.AdminForbidMsgContent;
import com.galvatix.video.chat.msgcontent.AudioInteractMsgContent;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.galvatix.video.chat.msgcontent.ForbidSpeakMsgContent;
import com.galvatix.video.chat.msgcontent.GlobalForbidMsgContent;
import com.galvatix.video.chat.msgcontent.InteractEndMsgContent;
import com.galvatix.video.chat.msgcontent.InteractEndUserMsgContent;
import com.galvatix.video.chat.msgcontent.InteractSuccessMsgContent;
import com.galvatix.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.galvatix.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.galvatix.video.chat.msgcontent.SelvaFenMsgContent;
import com.galvatix.video.chat.msgcontent.ManagerMsgContent;
import com.galvatix.video.chat.msgcontent.SysmsgControlMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomFrozenMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomHeartSyncMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomInfoUpdateMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomUserRoleManagerMsg;
import com.galvatix.video.chat.msgcontent.audio.auth.RoomAuthApplyMicMsgContent;
import com.galvatix.video.chat.msgcontent.audio.auth.RoomAuthOperateMsgContent;
import com.zalvirix.immsgmodel.ChatRoomGameMsgContent;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.LMFirstRechargeMsgContent;
import com.zalvirix.immsgmodel.LiveMarqueeMsgContent;
import com.zalvirix.immsgmodel.MuteMsgContent;
import com.zalvirix.immsgmodel.RoomClsMsgContent;
import com.zalvirix.immsgmodel.RoomLevelUpMsgContent;
import com.zalvirix.immsgmodel.TaskSuccessMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.WearSuccessMessage;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.beam2.BeamCallback;
import app.net.request2.ConfigRequest;
import app.gift.DecoderHolder;
import app.model7.RoomState;
import net.pelrilix.KeyedStringRequest;
import app.room.presenter.BaseRoomPage;
import app.session4.SessionManager;
import util.AppUtils;
import chat.message.ChatMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class RoomTakeMicBanner extends BaseRoomPage implements ChatMessageListener, BeamCallback {

    /**
     * Main-looper handler shared with the banner runnables. Every delayed banner and gift step is
     * posted here, so onDestroy cancels them all.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Captured once in onViewCreated. sendBagGift reads it, so a null room config means no gift is
     * ever sent.
     */
    public RoomState roomSession;
    /**
     * Stays null when onViewCreated finds no room config. onBeamSelfTakeMicStart still passes it
     * on in that case.
     */
    public String roomId;
    /**
     * The right banner is shown for source 2 requests and is slid by RightBannerRunnable.
     */
    public LMTextView rightBannerView;
    /**
     * The left banner is shown for source 1 requests and is slid by LeftBannerRunnable.
     */
    public LMTextView leftBannerView;

    @Override
    public void onDestroy() {
        // Removes every pending callback and message on the handler, which cancels queued banner
        // shows, slides and gift sends.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        this.rootView = view;
        // Registers the page as a listener on the fragment, which is how the beam callbacks below
        // can reach it.
        this.presenter.fragment.addPageListener(this);
        this.rightBannerView = (LMTextView) this.rootView.findViewById(R.id.boe);
        this.leftBannerView = (LMTextView) this.rootView.findViewById(R.id.bof);
        this.roomSession = this.presenter.getRoomConfig();
        RoomState roomState = this.roomSession;
        // Without a room config there is no first request, and roomId stays null.
        if (roomState != null) {
            this.roomId = roomState.roomInfo.roomId;
            // Source 1 marks the request made when the view is created; its reply uses the left
            // banner.
            requestTakeMic(1, SessionManager.instance.getSessionId(), this.roomId);
        }
    }

    /**
     * banSource is passed to the request and becomes TakeMicResultCallback.source: 1 picks the
     * left banner, 2 the right, and other values show nothing.
     */
    public final void requestTakeMic(int banSource, String userId, String roomId) {
        // Ownership is decided by comparing the role's integer value with RoomUserRole.Owner's.
        boolean owner = this.presenter.getRoomUserRole().getRole() == RoomUserRole.Owner.getRole();
        boolean isShow = false;
        RoomState session = this.presenter.getRoomConfig();
        if (session != null) {
            RoomInfo roomInfo = session.roomInfo;
            if (roomInfo != null) {
                // Only a micRewardFlag of exactly 1 enables the request. A missing config or room
                // info leaves isShow false.
                isShow = roomInfo.micRewardFlag == 1;
            }
        }
        if (!owner && isShow) {
            // The reply reaches TakeMicResultCallback, which reposts it to this page's handler.
            KeyedStringRequest configRequest = new KeyedStringRequest(banSource, userId, roomId,
                    new TakeMicResultCallback(this, banSource));
            HttpManager.getInstance().send(configRequest);
        }
    }

    /**
     * Sends msg as a bag gift from the current session id in the room scene, with the room id in
     * both room slots and a fixed 1. Nothing is sent if roomSession is null. The reply goes to a
     * DecoderHolder built from this page.
     */
    public static void sendBagGift(RoomTakeMicBanner bannerView, String msg) {
        if (bannerView.roomSession != null) {
            SendGiftMessageV2 sendGiftMessage =
                    new SendGiftMessageV2(msg, SessionManager.instance.getSessionId(), bannerView.roomSession.roomInfo.roomId,
                            bannerView.roomSession.roomInfo.roomId, 1, SendGiftMessageV2.SendGiftScene.Room.getValue(),
                            SendGiftMessageV2.GiftType.BagGift.getValue(),
                            new DecoderHolder(bannerView));
            HttpManager.getInstance().send(sendGiftMessage);
        }
    }

    /**
     * Animates the view over 500 ms to minus (screen width minus 16 dp minus R.dimen.gs). Example:
     * a 1080 px screen at density 3 with a 300 px dimension gives 1080 - 48 - 300 = 732, so the
     * target is -732.
     */
    public static void slideBanner(RoomTakeMicBanner bannerView, View view) {
        float startDx = AppUtils.getScreenWidth(view.getContext())
                - AppUtils.dpToPx(view.getContext(), 16.0f)
                - view.getContext().getResources().getDimension(R.dimen.gs);

        // XOR-decode the obfuscated animation property
        byte[] encodedProperty = {-11, 84, -32, 72, -14, 74, -32, 82, -24, 73, -17, 126};
        byte[] propertyKey = {-127, 38};
        // The property name is rebuilt with the same wrapping two-byte key loop used elsewhere in
        // these files.
        for (int i = 0, k = 0; i < encodedProperty.length; i++, k++) {
            if (k >= propertyKey.length) {
                k = 0;
            }
            encodedProperty[i] ^= propertyKey[k];
        }
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, new String(encodedProperty, StandardCharsets.UTF_8),
                -startDx);
        slideAnim.setDuration(500);
        // Attaches a CrashPreferences listener, built from this page and the animated view, to the
        // animation.
        slideAnim.addListener(new CrashPreferences(bannerView, view));
        slideAnim.start();
    }

    /**
     * This listener is empty: chat content does not affect the banner.
     */
    @Override
    public void onChatMessage(ChatMsgContent content) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent content) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent content) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent content, boolean flag) {

    }

    /**
     * Remote config events are ignored by this page.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {

    }

    @Override
    public void onChatImage(ChatImageContent content) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent content) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent content) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent content) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent content, boolean flag) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent content) {

    }

    /**
     * Match and interaction messages are ignored by this page.
     */
    @Override
    public void onMatchViolation(MatchViolationMsg msg) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent content) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent content) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent content) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent content) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent content) {

    }

    @Override
    public void onMute(MuteMsgContent content) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage message) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent content) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage message) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent content) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent content) {

    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {

    }

    /**
     * The beam callbacks here are empty; only take-mic start triggers work.
     */
    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {

    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser user) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean selfMute) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {
        // Each mic take sends a source 2 request, so the right banner can appear again. roomId may
        // be null if onViewCreated found no room config.
        requestTakeMic(2, SessionManager.instance.getSessionId(), roomId);
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List users) {

    }

    @Override
    public void onHostSeatForAnimChange(boolean foAnim) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent content) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent amc) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowMsg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkMsg) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent content) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent liveMarqueeMsgContent) {

    }

    /**
     * The last empty handler; room state messages do not change the banner.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent content) {

    }
}
