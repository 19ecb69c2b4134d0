/*
 * Callback contract for incoming chat-room and IM events, where each method receives one typed
 * message content object, except onRemoteEvent, which gets a config result, and two methods also
 * take a boolean. All 40 methods are abstract and return nothing, so an implementation must supply
 * every one and cannot report whether it handled a message, and adding a method breaks each
 * implementer. Listeners are attached through ChatMessageRegistry, which ChatMessageManager
 * forwards to its BaseMessageHandler.
 */
package chat.message;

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

public interface ChatMessageListener {

    /**
     * This is the only callback fed from the network config request rather than from an IM message
     * content type.
     */
    void onRemoteEvent(ConfigRequest.ConfigResult configResult);

    void onAudioInteract(AudioInteractMsgContent message);


    /**
     * Gifts arrive as two unrelated content types, here and in onVideoGift, so code that reacts to
     * gifts has to cover both callbacks.
     */
    void onGiftMessage(GiftMsgContent message);

    void onVideoGift(VideoGiftMsgContent chatMsg);

    /**
     * 处理聊天室加入，退出消息
     */
    void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent chatMsg, boolean join);


    /**
     * Gets the same ChatMsgContent type as onChatMessage along with a flagged state, so a change
     * to text-chat handling touches both methods.
     */
    void onChatMessageFlagged(ChatMsgContent message, boolean flagged);

    void onChatMessage(ChatMsgContent message);



    void onRoomHeartSync(RoomHeartSyncMsgContent message);

    /**
     * Interaction outcomes come through three separate types, one success and two end variants,
     * each with its own callback.
     */
    void onInteractSuccess(InteractSuccessMsgContent message);

    void onInteractEnd(InteractEndMsgContent message);

    void onInteractEndUser(InteractEndUserMsgContent message);

    /**
     * Speech bans arrive through several unrelated callbacks, this one, onGlobalForbid,
     * onAdminForbid and onMute, each with its own content type, so handling one does not cover the
     * others.
     */
    void onForbidSpeak(ForbidSpeakMsgContent message);

    void onSysmsgControl(SysmsgControlMsgContent message);

    void onLeaveChatroom(LeaveChatroomMsgContent message);

    void onGlobalForbid(GlobalForbidMsgContent message);

    void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent message); // auth 申请上麦

    void onManagerMessage(ManagerMsgContent message);

    void onRoomUserRole(RoomUserRoleManagerMsg message);

    void onRoomInfoUpdate(RoomInfoUpdateMsgContent message);

    void onWearSuccess(WearSuccessMessage message);

    void onRoomCls(RoomClsMsgContent msg);

    /**
     * 聊天图片
     */
    void onChatImage(ChatImageContent msg);

    void onAmbientSound(AmbientSoundMsgContent msg);

    void onLiveVideoStop(LiveVideoStopMsgContent message);

    /**
     * 幸运转盘
     */
    void onSelvaFen(SelvaFenMsgContent msg);

    void onTaskSuccess(TaskSuccessMsgContent message);

    /**
     * Success and end of a PK game come as separate content types from the same pk game message
     * package.
     */
    void onPkGameSuccess(PKGameSuccessMsgContent msg);

    void onPkGameEnd(PKGameEndMsgContent msg);

    /**
     * Counterpart from the same audio auth package as onRoomAuthApplyMic.
     */
    void onRoomAuthOperate(RoomAuthOperateMsgContent message);

    void onLiveMarquee(LiveMarqueeMsgContent message);


    void onChatRoomGame(ChatRoomGameMsgContent message);

    /**
     * 首充
     */
    void onFirstRecharge(LMFirstRechargeMsgContent message);

    /**
     * 处理支付消息
     */
    void onMatchPay(MatchPayMsg payMsg);

    /**
     * 处理违规消息
     */
    void onMatchViolation(MatchViolationMsg violationMsg);

    /**
     * 处理关注消息
     */
    void onChatFollow(ChatFollowMsg message);

    /**
     * 房间级别升级消息
     */
    void onRoomLevelUp(RoomLevelUpMsgContent message);

    /**
     * 禁言消息
     */
    void onMute(MuteMsgContent message);

    void onBeamOperate(BeamOperateMessage message);

    void onAdminForbid(AdminForbidMsgContent message);

    /* 房间冻结 */
    void onRoomFrozen(RoomFrozenMsgContent message);

}
