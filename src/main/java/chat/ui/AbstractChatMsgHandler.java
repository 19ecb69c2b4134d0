/*
 * Gives room bottom-bar button presenters empty defaults for the input-state callbacks and for
 * every chat message callback, so a concrete button overrides only what it reacts to. Extending
 * ButtonPresenter while implementing InputStateListener and ChatMessageListener lets one object
 * serve as a button, be passed to a chat input handler's attachButton, and receive room messages.
 * MessageInputButton passes itself to attachButton and addRoomListener, and it overrides only
 * refreshView among these callbacks.
 */
package chat.ui;

import app.chat.input.InputStateListener;
import app.net.request2.ConfigRequest;
import app.room.bottombutton.ButtonPresenter;

import chat.message.ChatMessageListener;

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

/**
 * Provides no ButtonPresenter members itself; MessageInputButton supplies getButtonType,
 * isVisible, onButtonClick and onViewCreated.
 */
public abstract class AbstractChatMsgHandler extends ButtonPresenter implements InputStateListener, ChatMessageListener {

    /**
     * No-op default, so a subclass that does not override this, MessageInputButton among them,
     * ignores a request to clear input.
     */
    @Override
    public void clearInput() {

    }

    /**
     * No-op default; MessageInputButton overrides it to copy the handler's input text onto its
     * label.
     */
    @Override
    public void refreshView() {

    }

    /**
     * The chat message callbacks start here and mirror those in BaseChatInputHandler in the same
     * order, each with an empty body.
     */
    @Override
    public void onChatMessage(ChatMsgContent content) {

    }

    /**
     * Flagged text messages are ignored by default, as plain ones are.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent content, boolean passTextCheckFlag) {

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

    /**
     * The join flag is not read by default.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent content, boolean isJoin) {

    }

    /**
     * Config results come in through the same listener interface as room messages and are ignored
     * here.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult content) {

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
    public void onInteractEnd(InteractEndMsgContent content) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg content) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {

    }

    /**
     * A forbid-speak message has no effect on a button built on this class unless the subclass
     * overrides this.
     */
    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent content) {

    }

    /**
     * No state is held here, so leaving the chatroom has nothing to reset by default.
     */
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
    public void onRoomUserRole(RoomUserRoleManagerMsg content) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent content) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent content) {

    }

    @Override
    public void onMute(MuteMsgContent msg) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent msg) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {

    }

    @Override
    public void onMatchPay(MatchPayMsg payMsg) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent){

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msgContent) {

    }

    /**
     * This is the final default. A new ChatMessageListener method needs an empty override here
     * too, or every button subclass must implement it.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent){

    }
}
