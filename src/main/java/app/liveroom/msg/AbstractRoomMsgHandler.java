/*
 * Gives room pages an empty default for every ChatMessageListener callback, so a concrete handler
 * overrides only the message types it reacts to and ignores the rest. Because the class is also a
 * BaseRoomPage, one object serves as both a piece of the room page and a message listener. A
 * subclass such as GiftMsgHandler registers itself with the room, and each incoming message then
 * reaches it through the matching method here. The only member a subclass must supply is playGift,
 * which starts a gift animation outside the message flow.
 */
package app.liveroom.msg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.room.presenter.BaseRoomPage;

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

import chat.message.ChatMessageListener;

import tasks.SelriLioListener;

import app.net.request2.ConfigRequest;

/**
 * Every listener callback below has an empty body. A subclass that does not override one drops
 * that message type without error. An override replaces the empty body rather than adding to it,
 * so no super call is needed.
 */
public abstract class AbstractRoomMsgHandler extends BaseRoomPage implements ChatMessageListener {
    /**
     * Plays a gift from its icon, animation resource and price without going through a message
     * callback. The receiver and listener may be null. The shown implementation returns without
     * playing when the icon is empty or no animator exists yet.
     */
    public abstract void playGift(@NonNull String icon, @NonNull String lottie, @NonNull String price, int type, @Nullable Object receiver, @Nullable SelriLioListener listener);

    /**
     * A chat message that reaches a page which does not override this callback has no effect.
     */
    @Override
    public void onChatMessage(ChatMsgContent msgContent) {

    }

    /**
     * GiftMsgHandler overrides this to turn each gift message into animation entries. Subclasses
     * that do not override it leave gift messages unhandled.
     */
    @Override
    public void onGiftMessage(GiftMsgContent msgContent) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msgContent) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msgContent) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent msgContent) {

    }

    /**
     * GiftMsgHandler also overrides this. It converts the video gift into a regular gift message
     * and sends it down the same showGift path.
     */
    @Override
    public void onVideoGift(VideoGiftMsgContent msgContent) {

    }

    /**
     * The caller passes the scroll flag along with the join message, and this default discards
     * both.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msgContent, boolean isForceScrollToBottom) {

    }

    /**
     * Unlike the other callbacks, this one takes a ConfigRequest.ConfigResult instead of message
     * content, but the default ignores it in the same way.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {

    }

    @Override
    public void onChatImage(ChatImageContent msgContent) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msgContent) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msgContent) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent msgContent) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msgContent) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msgContent) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msgContent) {

    }

    /**
     * The default ignores both the message and the boolean flag passed with it.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent msgContent, boolean b) {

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

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msgContent) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msgContent) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent msgContent) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msgContent) {

    }

    @Override
    public void onMute(MuteMsgContent msgContent) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage msgContent) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msgContent) {

    }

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
    public void onMatchPay(MatchPayMsg msgContent) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msgContent) {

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
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msgContent) {

    }

    /**
     * This is the last of the listener callbacks. Like the rest, its default body does nothing, so
     * a frozen-room message changes nothing unless a subclass overrides it.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent) {

    }
}
