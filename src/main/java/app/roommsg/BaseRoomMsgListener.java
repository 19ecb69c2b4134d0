/*
 * Base for room pages that consume chat-room messages and beam events. It implements
 * ChatMessageListener and BeamCallback with empty bodies, so a subclass overrides only the
 * handlers it needs. No handler here keeps state or calls another. A message type that a subclass
 * leaves alone is simply dropped. onGiftMessage is not written here; GiftAnimationPresenter
 * supplies it.
 */
package app.roommsg;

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
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.beam2.BeamCallback;
import app.net.request2.ConfigRequest;
import app.room.presenter.BaseRoomPage;
import chat.message.ChatMessageListener;

import java.util.List;

public abstract class BaseRoomMsgListener extends BaseRoomPage implements ChatMessageListener, BeamCallback {

    /**
     * Every handler from here to the end has an empty body and ignores its argument. Overriding
     * one is the only way for a subclass to react to that message type.
     */
    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msgContent) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msgContent) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent request) {
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent sysContent) {
    }

    /**
     * The boolean flag is ignored along with the content; an override receives both.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent chatRoomContent, boolean isBebapped) {
    }

    /**
     * Remote configuration results also arrive through this listener and are discarded unless a
     * subclass handles them.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult event) {
    }

    /**
     * Plain chat text is ignored by default. Image messages come through the separate onChatImage
     * handler below.
     */
    @Override
    public void onChatMessage(ChatMsgContent chatMsgContent) {
    }

    @Override
    public void onChatImage(ChatImageContent content) {
    }

    /**
     * A live video stop message changes nothing here, so a page that must react when the stream
     * ends has to override this.
     */
    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msgContent) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent chatMsgContent) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msgContent) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent chatMsgContent) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msgContent) {
    }

    /**
     * The flagged variant carries an extra boolean alongside the same ChatMsgContent type that
     * onChatMessage receives.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent msgContent, boolean flagged) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msgContent) {
    }

    @Override
    public void onMatchViolation(MatchViolationMsg msgContent) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msgContent) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msgContent) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msgContent) {
    }

    /**
     * Heartbeat sync messages are dropped by default as well.
     */
    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msgContent) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msgContent) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msgContent) {
    }

    @Override
    public void onManagerMessage(ManagerMsgContent msgContent) {
    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msgContent) {
    }

    /**
     * Mute, forbid-speak, admin-forbid and global-forbid messages each have their own handler
     * here, so overriding one does not cover the others.
     */
    @Override
    public void onMute(MuteMsgContent muteMsgContent) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage msgContent) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msgContent) {

    }

    /**
     * Beam operate messages come through the chat listener, separately from the BeamCallback
     * events further down.
     */
    @Override
    public void onBeamOperate(BeamOperateMessage msgContent) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent msgContent) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) {
    }

    @Override
    public void onMatchPay(MatchPayMsg payMsg) {

    }

    /**
     * The beam callbacks from here on repeat the empty bodies found in BaseBeamPresenter. This
     * class implements BeamCallback directly rather than extending that presenter.
     */
    @Override
    public void onBeamApplyStatusChange(ApplyStatus isApply, ApplyRejectReason reason) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List<GroupAudioUser> data) {

    }

    /**
     * Unlike BaseBeamPresenter, this class also gives take-mic start and stop empty bodies, so its
     * subclasses need not write them.
     */
    @Override
    public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {

    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser audioUser) {

    }

    @Override
    public void onHostSeatForAnimChange(boolean animOfHost) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    /**
     * The stop reason and take-mic type are both ignored by default.
     */
    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType takeMicType) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean mute) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkGameEndMsgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msgContent) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msgContent) {
    }

    /**
     * Last stub. Room frozen messages are ignored unless overridden.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent) {

    }
}
