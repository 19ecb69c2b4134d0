/*
 * Holds per-room state for a screen and reacts to room events. Kick-outs, freezes and blocks aimed
 * at the current user become a RoomLeaveType on leaveTypeLiveData. A room-info update for the
 * current room starts a detail reload, and the RoomState it returns is published on
 * roomInfoLiveData. Every LiveData write happens inside a runnable posted to mainHandler, because
 * LiveData.setValue must run on the main thread. roomId and userId filter the events, so they need
 * to be set before events arrive. onCleared drops pending runnables and disposes resourceHolder.
 */
package com.lorvavan.audio.room.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.auth3.TokenHolder;
import app.beam2.BeamCallback;
import app.model7.RoomState;
import app.net.request2.ConfigRequest;
import app.session4.SessionManager;
import api.task.DetailTask;
import chat.message.ChatMessageListener;
import im.room.event.RoomEventListener;
import io.reactivex.disposables.CompositeDisposable;
import result.ResultCallback;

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
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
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
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.util.List;

public class RoomViewModel extends ViewModel implements
        RoomEventListener,
        ChatMessageListener,
        BeamCallback {

    /**
     * RoomCheckCallback and RoomInfoCallback post through this same handler, so their consumer and
     * callback work also runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Collects Rx subscriptions tied to this model's lifetime and is disposed in onCleared; per
     * RxJava, anything added after that is disposed at once.
     */
    public CompositeDisposable resourceHolder = new CompositeDisposable();

    /**
     * Compared with the block operator and the freeze target; while it is null, TextUtils.equals
     * matches only a null id in the message.
     */
    public String userId;
    /**
     * Filters kick-out, freeze and info-update events down to this one room.
     */
    public String roomId;

    /**
     * Carries the reason the current user has to leave the room; observers react to each new value
     * set here.
     */
    public MutableLiveData<RoomLeaveType> leaveTypeLiveData = new MutableLiveData<>();
    public MutableLiveData<RoomState> roomInfoLiveData = new MutableLiveData<>();


    @Override
    public void onCleared() {
        // Passing null removes every queued runnable and message, so no event posted before this
        // point can write to LiveData after clearing.
        mainHandler.removeCallbacksAndMessages(null);
        resourceHolder.dispose();
    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the runnable, so it reads roomId on the main thread at the
                // moment the runnable executes, not when the message arrived.
                if (!TextUtils.equals(msg.getRoomId(), roomId)) {
                    return;
                }

                // A kick-out is matched against the session's own id, not against the userId field
                // that the freeze and block checks use.
                String selfUserId = SessionManager.instance.getSessionId();
                if (!TextUtils.equals(msg.getTargetUserId(), selfUserId)) {
                    return;
                }

                leaveTypeLiveData.setValue(RoomLeaveType.KickOutRoomForIn);
            }
        });
    }

    @Override
    public void onRoomFrozen(final RoomFrozenMsgContent content) {
        // A null payload is dropped here, before anything is posted.
        if (content == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(content.getRoomId(), roomId)) {
                    return;
                }

                if (!TextUtils.equals(content.getUserId(), userId)) {
                    return;
                }

                // Reason 1 maps to UserFrozenRoomForIn; every other value, 0 included, maps to
                // RoomFrozenRoomForIn.
                if (content.getReason() == 1) {
                    leaveTypeLiveData.setValue(RoomLeaveType.UserFrozenRoomForIn);
                } else {
                    leaveTypeLiveData.setValue(RoomLeaveType.RoomFrozenRoomForIn);
                }
            }
        });
    }

    @Override
    public void onUserBlock(UserBlockMessage msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both checks must pass for the value to be set. For example, if the operator
                // equals userId but the target is a different session, leaveTypeLiveData stays
                // unchanged.
                String selfUserId = SessionManager.instance.getSessionId();
                if (!TextUtils.equals(msg.getTargetUserId(), selfUserId)) {
                    return;
                }

                if (!TextUtils.equals(msg.getOperatorUserId(), userId)) {
                    return;
                }

                leaveTypeLiveData.setValue(RoomLeaveType.BlockForIn);
            }
        });
    }


    /**
     * Overrides with empty bodies, from here to the end, ignore their events; only the kick-out,
     * freeze, block and room-info handlers change state.
     */
    @Override
    public void onBeamFreezeNotice(TokenHolder content) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent content) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent msgContent) {
    }

    @Override
    public void onHostSeatForAnimChange(boolean hasHostSeat) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {
    }

    @Override
    public void onChatMessage(ChatMsgContent content) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent gameStartInfo) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg content) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent content) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {

    }

    @Override
    public void onAudioInteract(final AudioInteractMsgContent msgContent) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent content) {

    }

    @Override
    public void onMute(MuteMsgContent content) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msgContent, boolean hasHostSeat) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {

    }

    @Override
    public void onChatImage(ChatImageContent content) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {

    }

    @Override
    public void onRoomInfoUpdate(final RoomInfoUpdateMsgContent content) {
        // Unlike the other acting handlers, these filters run on the calling thread, before any
        // hop to the main thread.
        if (content == null) {
            return;
        }

        if (!TextUtils.equals(roomId, content.getRoomId())) {
            return;
        }

        // Reload the room details and publish them on success
        DetailTask task = new DetailTask(roomId, new RoomInfoCallback(this, new ResultCallback() {
            @Override
            public void onResult(Object success, Object data) {
                // RoomInfoCallback has already posted this call to the main thread, so setValue is
                // allowed here; on failure, roomInfoLiveData keeps its previous value.
                if ((Boolean) success) {
                    RoomState result = (RoomState) data;
                    roomInfoLiveData.setValue(result);
                }
            }
        }));
        // The result comes back later through RoomInfoCallback, and nothing here waits for it; two
        // quick updates start two independent reloads.
        HttpManager.getInstance().send(task);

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
    public void onFirstRecharge(LMFirstRechargeMsgContent content) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msgContent) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msgContent) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msgContent) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsg) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage message) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent content) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent msg, boolean status) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent msgContent) {

    }

    /**
     * Beam take-mic, apply-status, mute and user-list notifications also stop here, with no effect
     * on this model's state.
     */
    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {

    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {

    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean senderMuted) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List userList) {

    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser user) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) {

    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg msg) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msgContent) {

    }

    @Override
    public void onShowApplyHostHot(boolean isShow) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    /**
     * Room and game invites, like the other handlers that follow, are accepted and ignored.
     */
    @Override
    public void onRoomInvite(RoomInviteMessage msg) {

    }

    @Override
    public void onRoomInviteGame(RoomInviteGameMessage msg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {

    }

}
