/*
 * Gives the ChatMessageListener callbacks empty bodies, so a room page built on BaseRoomPage can
 * receive chat-room messages and override only the kinds it cares about. Each handler here ignores
 * its argument and returns, so a message type the subclass does not override is dropped without
 * any effect. The class is abstract and leaves getCount for subclasses to supply.
 */
package app.chatroom;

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
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.net.request2.ConfigRequest;
import app.room.presenter.BaseRoomPage;
import chat.message.ChatMessageListener;

public abstract class ChatMsgListenerAdapter extends BaseRoomPage implements ChatMessageListener {
    /**
     * Left to the subclass; nothing in this adapter reads it.
     */
    public abstract int getCount();

    /**
     * Plain chat content lands here and is ignored unless a subclass overrides it.
     */
    @Override
    public void onChatMessage(ChatMsgContent chatMsgContent) {
    }

    /**
     * Gift messages are dropped by default, like every handler in this class.
     */
    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent controlMsgContent) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msgContent) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent interactMsgContent) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent videoGiftMsgContent) {

    }

    /**
     * The heartbeat flag is passed alongside the join content, and the empty body ignores both.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent joinChatRoomMessage, boolean isHeartBeat) {

    }

    /**
     * Unlike its neighbours, this takes a ConfigRequest.ConfigResult rather than a message content
     * object, so config results arrive through the same listener interface.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult remoteEvent) {

    }

    @Override
    public void onChatImage(ChatImageContent chatMessage) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMessage) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent globalForbidMsg) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent selvaFenMessage) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent firstRecharge) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent interactEndUserMsgContent) {

    }

    /**
     * Receives the same content type as onChatMessage plus a boolean, and both are dropped here.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsgContent, boolean b) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMessage) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg tip) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent interactMsgContent) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsgContent) {

    }

    /**
     * ChatRoomMsgPresenter overrides this handler to take the leaving user out of its slot list
     * and join cache.
     */
    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {


    }

    /**
     * Heartbeat sync content is ignored by default.
     */
    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsg) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pkGameSuccessMessage) {

    }

    /**
     * Role-change messages are dropped unless a subclass handles them.
     */
    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg roomUserRoleMsgContent) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMsgContent) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent updateMsgContent) {

    }

    @Override
    public void onMute(MuteMsgContent msgContent) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {

    }

    /**
     * Beam operations are ignored here.
     */
    @Override
    public void onBeamOperate(BeamOperateMessage beamOperateMessage) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomClsMsgModel) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) {

    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {

    }

    /**
     * Admin-forbid messages are ignored by default.
     */
    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbiddenMessage) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkGameEndMessage) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent levelUpMsgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent operateMsgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent marqueeMsgContent) {

    }

    /**
     * The last empty handler; overriding any subset of these leaves the rest as no-ops.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent) {

    }

}
