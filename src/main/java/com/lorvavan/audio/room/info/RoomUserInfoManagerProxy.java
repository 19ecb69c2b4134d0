package com.lorvavan.audio.room.info;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.model7.RoomState;
import app.model7.StringPair;
import app.net.request2.ConfigRequest;
import app.room.listener.RoomEventListener;
import app.room.listener.RoomListenerDispatcher;
import app.follow.FollowEvent;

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
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

public class RoomUserInfoManagerProxy extends RoomListenerDispatcher implements IRoomUserInfoManager {

    /**
     * The manager that calls are forwarded to. It stays null until attach runs, and while it is
     * null every delegating method below returns a default value instead of throwing.
     */
    public IRoomUserInfoManager manager;

    /**
     * Registers the listener on this proxy's own dispatcher, not on the attached manager. The
     * listener therefore only hears the events that the bridge listener passes on.
     */
    @Override
    public void addListener(RoomEventListener listener) {
        super.addListener(listener);
    }

    /**
     * Removes the listener from this proxy's dispatcher only; the attached manager keeps its own
     * listeners.
     */
    @Override
    public void removeListener(RoomEventListener listener) {
        super.removeListener(listener);
    }

    /**
     * The bridge that attach registers on the manager. Each callback sends the same event, with
     * the same arguments, through the matching notify method of this proxy, so the proxy's
     * listeners see what the manager reported.
     */
    public RoomEventListener listener = new RoomEventListener() {

        @Override
        public void onCoinsChanged(long coins) {
            notifyCoinsChanged(coins);
        }

        @Override
        public void onSeatChanged(int key, int value) {
            notifySeatChanged(key, value);
        }

        @Override
        public void onMicModeChanged(RoomInfo.MicMode originMode, RoomInfo.MicMode newMode) {
            notifyMicModeChanged(originMode, newMode);
        }

        // Room type changes reach the bridge, but this callback has an empty body, so no notify
        // call is made and proxy listeners do not hear about them.
        @Override
        public void onRoomTypeChanged(RoomInfo.RoomType originType, RoomInfo.RoomType newType, RoomInfoUpdate update) {

        }

        @Override
        public void onMuteChanged(boolean isMute) {
            notifyMuteChanged(isMute);
        }

        @Override
        public void onRoomUserChanged(StringPair allSeats) {
            notifyRoomUserChanged(allSeats);
        }

        @Override
        public void onNoticeChanged(String notice, String url) {
            notifyNoticeChanged(notice, url);
        }

        @Override
        public void onOwnerChanged(RoomState origin, RoomState current) {
            notifyOwnerChanged(origin, current);
        }

        @Override
        public void onUserInfoChanged(SimpleUserInfo info) {
            notifyUserInfoChanged(info);
        }
    };

    /**
     * Returns the attached manager's dispatcher, not this proxy. Callers that register through the
     * returned dispatcher bypass the proxy's relay, and they get null before attach.
     */
    @Override
    public RoomListenerDispatcher getDispatcher() {
        if (manager != null) {
            return manager.getDispatcher();
        }
        return null;
    }

    /**
     * Stores the manager and then hooks the bridge listener onto it. The manager must not be null,
     * because addListener is called on it directly. If attach is called again, the bridge stays
     * registered on the earlier manager as well, since nothing here removes it. onDestroy
     * unregisters only from the manager held at that time.
     */
    public void attach(@NonNull IRoomUserInfoManager manager) {
        this.manager = manager;
        manager.addListener(listener);
    }

    /**
     * Forwards the user info to the attached manager. With no manager attached, the update is
     * dropped without any error.
     */
    @Override
    public void updateSimpleUserInfo(SimpleUserInfo info) {
        if (manager != null) {
            manager.updateSimpleUserInfo(info);
        }
    }

    /**
     * Returns the manager's room state, or null before attach, so callers must handle null.
     */
    @Override
    public RoomState getRoomState() {
        if (manager != null) {
            return manager.getRoomState();
        }
        return null;
    }

    /**
     * Hands the follow event to the manager. With no manager attached, the event is dropped.
     */
    @Override
    public void onMessageReceived(FollowEvent event) {
        if (manager != null) {
            manager.onMessageReceived(event);
        }
    }

    /**
     * Returns null before attach rather than an empty id.
     */
    @Override
    public String getRoomId() {
        if (manager != null) {
            return manager.getRoomId();
        }
        return null;
    }

    /**
     * Returns the manager's role for the user, or null when no manager is attached.
     */
    @Override
    public com.lorvavan.audio.room.info.RoomUserRole getUserRole() {
        if (manager != null) {
            return manager.getUserRole();
        }
        return null;
    }

    /**
     * Reports false before attach, so an unattached proxy never claims that the user is itself.
     */
    @Override
    public boolean isSelf() {
        if (manager != null) {
            return manager.isSelf();
        }
        return false;
    }

    /**
     * Runs on the lifecycle's ON_DESTROY event. It removes the bridge so the manager stops calling
     * into this proxy. The manager reference itself is kept.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (manager != null) {
            manager.removeListener(listener);
        }
    }

    /**
     * Forwards the role action code unchanged. With no manager attached, the call does nothing.
     */
    @Override
    public void updateUserRole(int action) {
        if (manager != null) {
            manager.updateUserRole(action);
        }
    }

    /**
     * Passes the state and the reason to the manager. Anything that follows from this reaches
     * proxy listeners only through the bridge callbacks.
     */
    @Override
    public void onRoomInfoUpdated(RoomState state, RoomInfoUpdateReason updateReason) {
        if (manager != null) {
            manager.onRoomInfoUpdated(state, updateReason);
        }
    }

    /**
     * Returns null when no manager is attached.
     */
    @Override
    public String getUserId() {
        if (manager != null) {
            return manager.getUserId();
        }
        return null;
    }

    /**
     * The message callbacks from here to the end of the class all have empty bodies. The proxy
     * relays only the state events from the bridge, and a message handed directly to the proxy
     * produces no notification.
     */
    @Override
    public void onChatMessage(ChatMsgContent chatMsgContent) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent sysmsgControlMsgContent) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent roomAuthApplyMicMsgContent) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent audioInteractMsgContent) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent videoGiftMsgContent) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomMsgContent, boolean z) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult configResult) {

    }

    @Override
    public void onChatImage(ChatImageContent chatImageContent) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMsgContent) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent chatRoomGameMsgContent) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent globalForbidMsgContent) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent selvaFenMsgContent) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent lmFirstRechargeMsgContent) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent interactEndUserMsgContent) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsgContent, boolean z) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMsgContent) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent interactSuccessMsgContent) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsgContent) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsgContent) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pKGameSuccessMsgContent) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg roomUserRoleManagerMsg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMsgContent) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdateMsgContent) {

    }

    @Override
    public void onMute(MuteMsgContent muteMsgContent) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage message) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomClsMsgContent) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent ambientSoundMsgContent) {

    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowMsg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pKGameEndMsgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent roomLevelUpMsgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent roomAuthOperateMsgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent liveMarqueeMsgContent) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent roomFrozenMsgContent) {

    }
}
