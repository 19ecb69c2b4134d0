/*
 * Base for room page presenters that also receive chat room messages. Each ChatMessageListener
 * callback listed here has an empty body, so a subclass overrides only the messages it reacts to
 * and ignores the rest. It adds one abstract method, showEmotionDialog, that every concrete
 * subclass must implement.
 */
package app.room.emotion;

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
 * Abstract, so it is never instantiated directly. EmotionPresenter is a concrete subclass.
 */
public abstract class RoomMessageListenerBase extends BaseRoomPage implements ChatMessageListener {

    /**
     * EmotionPresenter implements this by dismissing any open emotion dialog and showing a new
     * one.
     */
    public abstract void showEmotionDialog();

    /**
     * Empty default: plain chat text has no effect unless a subclass overrides this.
     */
    @Override
    public void onChatMessage(ChatMsgContent msg) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent msg) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msg) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msg) {

    }

    /**
     * EmotionPresenter overrides this to play the interaction on a seat or queue it.
     */
    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent msg) {

    }

    /**
     * This default ignores both the message and its isDisplay flag.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msg, boolean isDisplay) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {

    }

    @Override
    public void onChatImage(ChatImageContent msg) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msg) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msg) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent msg) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msg) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msg) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {

    }

    /**
     * The flagged message and its visible flag are both ignored here.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsgContent, boolean visible) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msg) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msg) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msg) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msg) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent msg) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {

    }

    /**
     * EmotionPresenter overrides this and reacts only to mutes addressed to the current session.
     */
    @Override
    public void onMute(MuteMsgContent msg) {

    }

    /**
     * Wear-success messages are ignored by this base unless a subclass overrides this.
     */
    @Override
    public void onWearSuccess(WearSuccessMessage msg) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage message) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent msg) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {

    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msg) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkGameEndMsgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msg) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent marqueeMsgContent) {

    }

    /**
     * Like every other callback in this class, a frozen-room message has no effect unless
     * overridden.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msg) {

    }
}
