/*
 * Runs the apply-for-mic mode: the manager sends an ApplyMicRequest for a seat and keeps the
 * outcome in applyStatus, which it mirrors to applyView. onPrepare registers the manager as a
 * listener on the presenter and the seat panel and observes the BeamApplyViewModel it creates.
 * clear undoes the registrations and resets the status to Apply. The user's own take-mic start and
 * stop move the status between Online and Apply. Room-auth messages either flag a pending
 * application to hosts and admins or answer this user's own application with an invitation, a
 * refusal or a timeout.
 */
package com.lorvavan.audio.room.core.module.beam.room.micmode;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import app.beam2.BeamCallback;
import chat.message.ChatMessageListener;
import app.net.request2.ConfigRequest;
import app.crypto.ErrorReporter;
import ixvaria.ApplyResultObserver;
import ixvaria.ApplyToggleObserver;
import request.ApplyMicRequest;

import com.obleno.recordlib.service.util.TakeMicStatus;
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
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.auth.presenter.apply.OperateCallback;
import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyViewModel;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.logging3.TagLogger;

public class MicModeManagerForApply extends BaseMicModeManager implements ChatMessageListener, BeamCallback {

    /**
     * Separate tag for this class's own logs; the inherited logTag still covers the prepare and
     * clear messages from the base class.
     */
    public static final String logTag2;

    /**
     * Starts as Apply and returns to Apply on clear, on the mic stopping, and on a refused or
     * timed-out application. It becomes Online only when the user's own take-mic starts.
     */
    public ApplyStatus applyStatus = ApplyStatus.Apply;
    /**
     * Created in onPrepare and null before that, which makes applyForMic skip the request.
     */
    public BeamApplyViewModel applyViewModel;
    /**
     * Copied from the presenter in onPrepare and sent with every ApplyMicRequest.
     */
    public String roomId;

    static {
        // the tag is stored masked and unmasked with a repeating XOR key
        byte[] data = {-78, 45, -121, 48, -79, 61, -110, 53, -73, 57, -121, 57, -66, 57, -99, 57, -108, 61, -127};
        byte[] key = {-13, 88};
        // Same two-byte repeating XOR unmasking as the base classes, done once when the class
        // loads.
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        logTag2 = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Used for status changes that carry no reject reason: the view, when present, is always given
     * a null reason here.
     */
    public void setApplyStatus(ApplyStatus status) {
        applyStatus = status;
        if (applyView != null) {
            applyView.updateApplyStatus(applyStatus, null);
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        presenter.addListener(this);
        // Passing this scopes the view model to this manager's own ViewModelStore.
        applyViewModel = new ViewModelProvider(this).get(BeamApplyViewModel.class);
        roomId = presenter.getRoomId();
        // roomContext comes from attach, so attach must run before onPrepare; the matching removal
        // is in clear.
        roomContext.getSeatPanel().addListener(this);
        // observeForever takes no lifecycle owner, so these observers receive codeResult and
        // actionEnabled updates without depending on any lifecycle state.
        applyViewModel.codeResult.observeForever(new ApplyResultObserver(this));
        applyViewModel.actionEnabled.observeForever(new ApplyToggleObserver(this));
    }

    @Override
    public void onHostSeatForAnimChange(boolean canAnim) {

    }

    @Override
    public void clear() {
        super.clear();
        // The seat-panel listener is removed only when roomContext exists; presenter has no such
        // guard on the next line and must be set.
        if (roomContext != null) {
            roomContext.getSeatPanel().removeListener(this);
        }
        presenter.removeListener(this);
        // Resetting through setApplyStatus also pushes Apply to applyView, so the view stops
        // showing the last status after teardown.
        setApplyStatus(ApplyStatus.Apply);
    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {
        // The user is now on the mic, so the apply control shows Online.
        setApplyStatus(ApplyStatus.Online);
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType takeMicType) {
        // Any stop reason and take-mic type return the status to Apply, so the user can apply
        // again.
        setApplyStatus(ApplyStatus.Apply);
    }


    /**
     * From here on most listener callbacks are empty and ignore their events. Among the callbacks,
     * only onBeamSelfTakeMicStart, onBeamSelfTakeMicStop, onRoomAuthApplyMic and onRoomAuthOperate
     * change anything.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {

    }

    @Override
    public void onChatMessage(ChatMsgContent chatMsgContent) {

    }

    @Override
    public void onChatImage(ChatImageContent chatImageContent) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsgContent, boolean showAvatar) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent sysmsgControlMsgContent) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent audioInteractMsgContent) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMsgContent) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMsgContent) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent interactEndUserMsgContent) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent videoGiftMsgContent) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent globalForbidMsgContent) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomMsgContent, boolean single) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsgContent) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent selvaFenMsgContent) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent lmFirstRechargeMsgContent) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowMsg) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsgContent) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdateMsgContent) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent interactSuccessMsgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent roomLevelUpMsgContent) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pkGameSuccessMsgContent) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkGameEndMsgContent) {

    }

    @Override
    public void onMute(MuteMsgContent muteMsgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent liveMarqueeMsgContent) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msgContent) {
        // A null message is ignored.
        if (msgContent == null) {
            return;
        }
        // Only hosts and admins see the pending-application tip. Because of the short-circuit,
        // roomContext's role is read only when isHost is false.
        if (isHost || roomContext.getUserRole() == RoomUserRole.Admin) {
            if (applyView != null) {
                // The tip is only switched on here; nothing in this class switches it off.
                applyView.showApplyTip(true);
            }
        }
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent) {
        if (msgContent == null) {
            return;
        }
        // Unmasks the log prefix with the two-byte XOR key; the whole message content is appended
        // to it below.
        byte[] data = {-107, -117, -88, -118, -107, -120, -69, -112, -114, -115, -75, -107, -97, -105, -101, -111, -97,
                -88, -119, -126, -71, -118, -108, -111, -97, -117, -114, -59, -120, -128, -119, -112, -106, -111, -38,
                -40, -38};
        byte[] key = {-6, -27};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        TagLogger.logInfo(logTag2, new String(data, StandardCharsets.UTF_8) + msgContent.toString());
        // Messages about other users are logged but otherwise ignored; TextUtils.equals also
        // matches when both ids are null.
        if (TextUtils.equals(userId, msgContent.getOperatedUserId())) {
            // 1: invited, 2: refused, 3: timed out
            int msgType = msgContent.getMsgType();
            // An invitation takes the mic right away, with the operator as the inviting user and
            // no completion callback. applyStatus is not changed here; only onBeamSelfTakeMicStart
            // sets it to Online.
            if (msgType == 1) {
                presenter.requestTakeMic(msgContent.getOperatorUserId(), TakeMicType.TakeMicBeInvited, null);
            } else if (msgType == 2) {
                // Assigned directly instead of through setApplyStatus so that the view gets a
                // reject reason rather than null; Ignore marks a refusal.
                applyStatus = ApplyStatus.Apply;
                if (applyView != null) {
                    applyView.updateApplyStatus(applyStatus, ApplyRejectReason.Ignore);
                }
            } else if (msgType == 3) {
                // Same reset as a refusal, but reported with the TimeOut reason. Any other msgType
                // value is ignored.
                applyStatus = ApplyStatus.Apply;
                if (applyView != null) {
                    applyView.updateApplyStatus(applyStatus, ApplyRejectReason.TimeOut);
                }
            }
        }
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg roomUserRoleManagerMsg) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {

    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean mute) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomClsMsgContent) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMsgContent) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {

    }

    @Override
    public void onBeamChangeByPosition(int index, GroupAudioUser beamSeat) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List beamSeatList) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {

    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent chatRoomGameMsgContent) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    /**
     * Checks whether the user may take the mic, then asks the server for a seat in this room. If
     * the status forbids it, a toast built from the status is shown and nothing is sent. If
     * applyViewModel is still null because onPrepare has not run, nothing is sent and no toast
     * appears. applyStatus itself is not touched here.
     */
    public void applyForMic() {
        // Read once, so the log line and the permission check both see the same status.
        TakeMicStatus takeMicStatus = presenter.getTakeMicStatus();
        // Unmasked log prefix; the take-mic status is appended to it.
        byte[] logData = {113, -43, 96, -55, 105, -15, 113, -50, 117, -24, 121, -58, 48, -42, 100, -60, 100, -48, 99,
                -123, 45, -123};
        byte[] logKey = {16, -91};
        for (int i = 0; i < logData.length; i++) {
            logData[i] ^= logKey[i % logKey.length];
        }
        TagLogger.logInfoWithFlag(logTag2, new String(logData, StandardCharsets.UTF_8) + takeMicStatus, true);
        // canTakeMic alone decides this gate; a failing status never reaches the request.
        if (!TakeMicStatus.canTakeMic(takeMicStatus)) {
            // 抢麦状态异常，需要给出提醒。
            showMessage(ErrorReporter.buildMicStatusMessage(takeMicStatus));
            return;
        }

        // When the view model is null, the call ends after the log line above.
        if (applyViewModel != null) {
            // Unmasked prefix for the request log, which is written under
            // BeamApplyViewModel.PREFIX with the room id appended.
            byte[] requestData = {-56, 15, -115, 12, -123, 44, -104, 29, -124, 20, -70, 8, -103, 24, -115, 30, -100,
                    77, -102, 2, -121, 0, -95, 9, -56, 80, -56};
            byte[] requestKey = {-24, 109};
            for (int i = 0; i < requestData.length; i++) {
                requestData[i] ^= requestKey[i % requestKey.length];
            }
            TagLogger.logInfoWithFlag(BeamApplyViewModel.PREFIX,
                    new String(requestData, StandardCharsets.UTF_8) + roomId, true);
            // The response goes to an OperateCallback built on applyViewModel, the same view model
            // whose codeResult and actionEnabled onPrepare observes. roomId is passed on without a
            // null check.
            ApplyMicRequest request = new ApplyMicRequest(roomId, new OperateCallback(applyViewModel));
            // Sent through the shared HttpManager instance.
            HttpManager.getInstance().send(request);
        }
    }

    /** The seat checks passed (BeamStartSuccessConsumer): in apply mode the seat is asked for by request. */
    public void onStartBeamSuccess() {
        // Delegates fully, so the permission check and the null view-model guard in applyForMic
        // apply here too.
        applyForMic();
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent content) {

    }
}
