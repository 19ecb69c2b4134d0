/*
 * Adapter base that makes a room page also a chat-message listener, joining BaseRoomPage with the
 * ChatMessageListener callbacks. A subclass writes only the callbacks it needs. The callbacks
 * cover chat text and images, gifts, muting and speech bans, interaction and mic requests, PK
 * games, matching and payment, room state and heartbeat updates, and marquee messages.
 */
package app.chat.listener;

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

/**
 * The listener for chat message.
 * <p>
 * Every callback is empty; subclasses override the ones they need.
 */
public abstract class AbstractChatMsgListener extends BaseRoomPage implements ChatMessageListener {
    /**
     * The int argument is ignored; BaseRoomPage's no-argument constructor runs implicitly.
     */
    public AbstractChatMsgListener(int i) {
    }

    /**
     * onChatMessageFlagged receives the same ChatMsgContent type; overriding one does not route
     * messages to the other.
     */
    @Override
    public void onChatMessage(com.galvatix.video.chat.msgcontent.ChatMsgContent chatMsgContent) {

    }

    /**
     * Muting, forbid-speak, global forbid and admin forbid are separate callbacks; overriding one
     * leaves the others as no-ops.
     */
    @Override
    public void onMute(MuteMsgContent roomMutedMsgContent) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent contest) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent contest) {

    }


    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {

    }

    /**
     * Interaction success, end and end-by-user arrive through three separate callbacks; handle
     * each one you need.
     */
    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent content) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent content) {

    }

    /**
     * isPush is passed in but unused by this default.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent content, boolean isPush) {

    }

    /**
     * Receives a ConfigRequest.ConfigResult rather than a chat message content.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult content) {

    }

    /**
     * Separate from onInteractEnd; a subclass handling interaction ends may need both.
     */
    @Override
    public void onInteractEndUser(InteractEndUserMsgContent content) {

    }

    @Override
    public void onChatImage(ChatImageContent content) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent content) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {

    }

    /**
     * Separate from onForbidSpeak and onAdminForbid.
     */
    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent lmFirstRechargeMsgContent) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {

    }

    /**
     * PK game success and PK game end are separate callbacks; onPkGameEnd is not called from here.
     */
    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pkGameSuccessMsgContent) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {

    }

    /**
     * Takes an isPush flag, unlike onChatMessage; this default ignores both arguments.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMessageContent, boolean isPush) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {

    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdateMsgContent) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {

    }

    /**
     * Separate from onForbidSpeak and onGlobalForbid.
     */
    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage beamOperateMessage) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent content) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg content) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent content) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent content) {

    }

    /**
     * Pairs with onPkGameSuccess; overriding one does not cover the other.
     */
    @Override
    public void onPkGameEnd(PKGameEndMsgContent content) {

    }

    /**
     * Mic applications and their approval arrive separately; see onRoomAuthOperate.
     */
    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent content) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent content) {

    }

    /**
     * Role changes in audio rooms; separate from onManagerMessage.
     */
    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg content) {

    }

    /**
     * Companion to onRoomAuthApplyMic.
     */
    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent content) {

    }

    /**
     * Default is a no-op like the rest, so a subclass that ignores marquee messages need not
     * override it.
     */
    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent marqueeMsgContent) {

    }

}
