/*
 * Gives a room page a do-nothing version of every room-page and chat-message callback it takes on,
 * so a concrete subclass overrides only the events it needs. It extends BaseRoomPage and
 * implements both RoomPageCallback and ChatMessageListener. Each override here has an empty body,
 * so any event a subclass leaves alone is dropped with no effect. The only members a subclass must
 * supply are attachPanel and detachPanel. Both take a GuideCallback, the single-method hook that
 * reports a chosen GuideType.
 */
package app.room.guide;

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
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import chat.message.ChatMessageListener;
import app.model7.Settings2;
import app.net.request2.ConfigRequest;
import app.room.page.RoomPageCallback;
import app.room.presenter.BaseRoomPage;

/**
 * Abstract because attachPanel and detachPanel have no body, so creating one needs a subclass that
 * supplies both; every other method may be left as inherited.
 */
public abstract class AbstractRoomMessageListener extends BaseRoomPage implements RoomPageCallback, ChatMessageListener {
    /**
     * Moderation notices fall through here as no-ops, along with the speak, global forbid and mute
     * ones further down; a subclass that must react overrides the matching method.
     */
    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent ambientSoundMsgContent) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent audioInteractMsgContent) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage beamOperateMessage) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowMsg) {
    }

    @Override
    public void onChatImage(ChatImageContent chatImageContent) {
    }

    /**
     * Plain chat text arrives here, and the two-argument variant below carries the same content
     * type plus a boolean flag; they are separate hooks, so overriding one does not route the
     * other.
     */
    @Override
    public void onChatMessage(ChatMsgContent chatMsgContent) {
    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsgContent, boolean flag) {
    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent chatRoomGameMsgContent) {
    }

    /**
     * Hands the subclass a GuideCallback to wire into its panel; the callback's only method
     * receives the selected GuideType.
     */
    public abstract void attachPanel(GuideCallback guideCallback);

    /**
     * Pairs with attachPanel and receives a GuideCallback the same way; releasing whatever
     * attachPanel stored is left to the subclass.
     */
    public abstract void detachPanel(GuideCallback guideCallback);

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent lMFirstRechargeMsgContent) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsgContent) {
    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {
    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent globalForbidMsgContent) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMsgContent) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent interactEndUserMsgContent) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent interactSuccessMsgContent) {
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {
    }

    /**
     * Leaving is split into a request hook and a finish hook, both carrying the RoomLeaveType;
     * with empty bodies, neither one blocks or alters the leave.
     */
    @Override
    public void onLeaveFinished(RoomLeaveType roomLeaveType) {
    }

    @Override
    public void onLeaveRequested(RoomLeaveType roomLeaveType) {
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent liveMarqueeMsgContent) {
    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMsgContent) {
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent selvaFenMsgContent) {
    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMsgContent) {
    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {
    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {
    }

    @Override
    public void onMute(MuteMsgContent muteMsgContent) {
    }

    /**
     * onPageShown hands over the IRoomPage and its RoomUIType, while onPageHidden takes nothing,
     * so a subclass that needs the page when it hides must keep it from onPageShown.
     */
    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageShown(IRoomPage iRoomPage, RoomUIType roomUIType) {
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pKGameEndMsgContent) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pKGameSuccessMsgContent) {
    }

    /**
     * Receives a ConfigRequest.ConfigResult rather than a chat message, and like the rest it is
     * ignored by default.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult configResult) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent roomAuthApplyMicMsgContent) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent roomAuthOperateMsgContent) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomClsMsgContent) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent roomFrozenMsgContent) {
    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsgContent) {
    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdateMsgContent) {
    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent roomLevelUpMsgContent) {
    }

    /**
     * Room state arrives as a Settings2 object, which the default leaves unhandled.
     */
    @Override
    public void onRoomStateChanged(Settings2 settings2) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg roomUserRoleManagerMsg) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent sysmsgControlMsgContent) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {
    }

    /**
     * Two separate hooks share the same RoomUIType argument, so a subclass tracking UI type
     * changes may need to override both.
     */
    @Override
    public void onUiTypeChanged(RoomUIType roomUIType) {
    }

    @Override
    public void onUiTypeSwitched(RoomUIType roomUIType) {
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent videoGiftMsgContent) {
    }

    /**
     * Carries a join notice plus a boolean flag; the default ignores both.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomMsgContent, boolean flag) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {
    }
}
