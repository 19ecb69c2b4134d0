/*
 * Lets a subclass act as a bottom-bar button and receive chat messages while overriding only the
 * handlers it needs. The class is abstract, so only subclasses such as RoomMuteButtonRule are
 * created. None of these defaults touch presenter state, so an override need not call super and
 * overrides can be added in any order.
 */
package app.message;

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
import app.room.bottombutton.ButtonPresenter;
import chat.message.ChatMessageListener;

/**
 * Button presenter that implements every ChatMessageListener callback as a
 * no-op, so subclasses only override the messages they handle.
 */
public abstract class AbstractChatMsgListener extends ButtonPresenter implements ChatMessageListener {

    /**
     * Room game messages are dropped unless a subclass overrides this.
     */
    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msg) {
    }
    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msg) {
    }
    /**
     * Unlike its neighbours, this takes a config result rather than message content, but the
     * default still ignores it.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult remote) {
    }
    /**
     * The accountChanged flag is discarded along with the message, so a subclass that must react
     * to an account switch has to override this and read the flag itself.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msg, boolean accountChanged) {
    }
    @Override
    public void onChatMessage(ChatMsgContent msg) {
    }
    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {
    }
    /**
     * The gift, wear, task, mute and video-gift handlers that follow share this empty default.
     */
    @Override
    public void onGiftMessage(GiftMsgContent msg) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {
    }

    @Override
    public void onMute(MuteMsgContent msg) {
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent msg) {
    }

    /**
     * Image chat content is ignored by default; the blank body holds no hidden logic.
     */
    @Override
    public void onChatImage(ChatImageContent msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent msg) {

    }

    /**
     * Forbid and leave notices change nothing here, so a subclass that must react to a user being
     * silenced or removed has to override them.
     */
    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent content) {
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent content) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {
    }

    /**
     * Mic applications are ignored unless overridden, so no request is answered from the base.
     */
    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent content) {
    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent content) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent content) {

    }

    /**
     * Like onVideoJoinChatRoom, this default discards both the message and its accountChanged
     * flag.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent msg, boolean accountChanged) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent msg) {
    }

    /**
     * The PK game and interaction handlers below are empty defaults, so game and interaction state
     * is never updated from this base.
     */
    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msg) {
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msg) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msg) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msg) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {
    }

    /**
     * Room info updates are not applied here; a subclass that shows room details must override
     * this to keep them current.
     */
    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent content) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent content) {
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {
    }

    /**
     * Match violation and payment notices are ignored by default.
     */
    @Override
    public void onMatchViolation(MatchViolationMsg msg) {
    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {
    }

    /**
     * The ambient sound, room auth and room frozen handlers that end the list are likewise empty.
     */
    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msg) {
    }
}
