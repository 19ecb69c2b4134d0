/*
 * Gives every room-message, activity and chat callback an empty body, so a concrete room presenter
 * can extend ButtonPresenter and still receive room messages while overriding only the events it
 * cares about. Nothing here keeps state or forwards anything: a message delivered to a callback
 * that the subclass leaves alone is silently dropped. The class is abstract, so it is used only
 * through subclasses such as TaskCenterPresenter, which overrides none of these callbacks yet
 * still registers itself as a room listener.
 */
package com.lorvavan.audio.room.max.presenter.task;

import android.content.Intent;
import android.content.res.Configuration;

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

import activity.events.ActivityListener;

import chat.message.ChatMessageListener;

/**
 * Every override here is empty, so a subclass override need not call super; putting logic into one
 * of these bodies would change the behaviour of every subclass that relies on the default.
 */
public abstract class RoomMessageAdapter extends ButtonPresenter implements ActivityListener, ChatMessageListener {
    @Override
    public void onAdminForbid(AdminForbidMsgContent msg) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {
    }

    @Override
    public void onChatImage(ChatImageContent msg) {
    }

    @Override
    public void onChatMessage(ChatMsgContent msg) {
    }

    /**
     * Distinct from onChatMessage, which takes the same content type without the flag; both are
     * empty, so overriding one does nothing for calls that arrive through the other.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent msg, boolean forbid) {
    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msg) {
    }

    /**
     * Empty teardown hook; a subclass that registers listeners or holds resources has to release
     * them in its own override, because nothing is undone here.
     */
    @Override
    public void onDestroy2() {
    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msg) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {
    }

    @Override
    public void onGiftMessage(GiftMsgContent msg) {
    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent msg) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msg) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msg) {
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msg) {
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {
    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msg) {
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msg) {
    }

    @Override
    public void onManagerMessage(ManagerMsgContent msg) {
    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {
    }

    @Override
    public void onMatchViolation(MatchViolationMsg msg) {
    }

    @Override
    public void onMute(MuteMsgContent msg) {
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msg) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msg) {
    }

    /**
     * Takes a ConfigRequest.ConfigResult rather than a message content object, and is ignored by
     * default like the message callbacks.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult config) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msg) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent msg) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msg) {
    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {
    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {
    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msg) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msg) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent msg) {
    }

    /**
     * The send flag arrives alongside the join message and is not read here; a subclass that needs
     * it must override this method.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msg, boolean send) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {
    }

    /**
     * Configuration changes and, below, activity results are also swallowed, so a presenter that
     * reacts to rotation or opens other screens for a result must override these two.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
