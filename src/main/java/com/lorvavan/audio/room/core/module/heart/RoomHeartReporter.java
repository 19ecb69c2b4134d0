/*
 * Collects room quality data and drives the room heartbeat. It listens to room UI, chat message,
 * beam (mic) and room callbacks. On selected events (refresh, close, leaving, switching between
 * minimised and full UI, taking or leaving the mic, muting), it calls reportQuality, which builds
 * one analytics event from the mic tracker's current stats, the IM session state, room info, and
 * the change in audio and chat counters since the previous report. Heart sync messages go to the
 * heart presenter unless heartPaused is set. heartbeatTask runs on a main-looper handler, sends a
 * room check request and reposts itself every 5 seconds. onLeaveFinished clears that handler and
 * unregisters this listener.
 */
package com.lorvavan.audio.room.core.module.heart;

import app.log.FileLogger;
import app.log.NetworkMonitor;

import android.net.NetworkInfo;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obleno.recordlib.service.core.BeamClient;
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
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.RoomCheckCallback;
import com.lorvavan.audio.room.core.RoomViewModel;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.analytics.EventTracker;

import app.net.request2.ConfigRequest;

import codec.StringDecoder;

import app.bridge.ChatUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.config8.ListenerRegistry;

import app.model7.RoomState;

import app.session4.SessionManager;

import api.task.LoginTask;

import app.room.page.LifecycleObservable;

import app.room.view.RoomViewHost;

import com.lorvavan.audio.room.core.BaseRoomCoreDataManager;

import app.room.callback.BeamRoomState;

import app.beam.BeamMicTracker;

import room2.UserCountEntry;

import app.room.heart.HeartEventConsumer;

import app.chat.input.ChatMessageLogger;

import app.chat4.ImSessionBase;

import app.context.AppGlobals;

import app.bridge2.AppBridge;

import codec.DecoderHolder;


import app.room.ui.RoomUiListenerAdapter;

import chat.message.ChatMessageListener;

import app.beam2.BeamCallback;

import app.callback4.RoomCallback;

/**
 * 心跳及房间质量数据上报
 */
public class RoomHeartReporter extends RoomUiListenerAdapter implements ChatMessageListener, BeamCallback, RoomCallback {

    /**
     * Set once in the static block below and used as the tag for the quality log line and the
     * first heartbeat log.
     */
    public static final String logTag;

    static {
        // 异或解码日志 tag
        byte[] tagBytes = {};
        // The loop XORs each byte in place with the mask byte at the same position modulo the mask
        // length, so index 0 uses mask[0], index 1 uses mask[1] and index 2 uses mask[0] again.
        byte[] tagMask = {12, -44};
        int tagLength = tagBytes.length;
        int maskLength = tagMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < tagLength) {
            // Wraps the mask position back to the start so the two-byte mask repeats over any tag
            // length.
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            tagBytes[index] ^= tagMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed bytes are read as UTF-8 text.
        logTag = new String(tagBytes, charset);
    }

    /**
     * Bound to the main looper, so heartbeatTask runs on the UI thread; onLeaveFinished removes
     * every pending callback on this handler.
     */
    public android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    /**
     * The heartbeat only sends its check request while this is non-null; it is also handed to the
     * request callback.
     */
    public RoomViewModel roomViewModel;
    /**
     * Supplies the room info and user id for both reportQuality and heartbeatTask, so it must be
     * set before either runs.
     */
    public RoomState    roomData;
    /**
     * reportQuality reads its BeamRoomState snapshot from here through currentStats().
     */
    public BeamMicTracker     reportState;
    /**
     * Provides the audio and chat counters and the IM state machine read by reportQuality.
     */
    public ChatMessageLogger heartStats;
    /**
     * Receives heart info from onRoomHeartSync; a null value means sync messages are dropped.
     */
    public LifecycleObservable heartPresenter;
    /**
     * Reported as a string parameter of every quality event.
     */
    public String              roomKey;
    /**
     * reportQuality casts this to BaseRoomCoreDataManager to read the source type, so the object
     * set here must also be of that type.
     */
    public RoomViewHost host;
    public boolean isHost;


    /**
     * Counter totals from the previous report. Each report sends only the increase and then
     * overwrites these. Example: if the audio counts summed to 10 at the last report and 14 now, 4
     * is sent and 14 is stored. Both start at 0, so the first report sends the full totals.
     */
    public int lastPointSum;
    public int lastPointTotal;

    /**
     * While true, onRoomHeartSync ignores incoming heart info; reporting and the heartbeat loop
     * are not affected.
     */
    public boolean heartPaused;

    /**
     * {@link AppBridge#getStatusHeight(int)}
     */
    private static final int STATUS_BAR_FLAG = 2;


    /**
     * Builds and dispatches one quality event for the given scene. leaveReason is only passed when
     * leaving the room; when it is null the leave value is reported as -1.
     */
    public void reportQuality(RoomQualityPoint.Scene scene,
                              @Nullable RoomLeaveType leaveReason) {
        BeamRoomState stats = reportState.currentStats();
        AppBridge appBridge = (AppBridge) AppGlobals.settings;

        // True when getStatusHeight returns a positive height; it is sent inverted below, as 0
        // when true and 1 otherwise.
        boolean statusBarHidden = appBridge.getStatusHeight(STATUS_BAR_FLAG) > 0;
        // Only the minimised UI type counts as hidden.
        boolean hidden = host.getRoomUiType() == RoomUIType.Min;
        ImSessionBase imSession = heartStats.imStateMachine;
        // A missing IM session is treated as state 0, and only state 2 counts as logged in.
        int imState = imSession == null ? 0 : imSession.state;
        boolean imLogin = imState == 2;

        BeamClient.State sdkState = stats.clientState;
        // SDK login state is mapped to a number: LoginSuccess gives 1, LoginFail gives 2, and any
        // other state, null included, gives 0.
        int clientState = 0;
        if (sdkState == BeamClient.State.LoginSuccess) {
            clientState = 1;
        } else if (sdkState == BeamClient.State.LoginFail) {
            clientState = 2;
        }

        // pointSum counts only self and other audio; pointTotal also adds chat messages and chat
        // images.
        int pointSum   = heartStats.selfAudioCount + heartStats.otherAudioCount;
        int pointTotal = heartStats.selfAudioCount + heartStats.chatMsgCount + heartStats.otherAudioCount + heartStats.chatImageCount;
        int diffSum   = pointSum - lastPointSum;
        int diffTotal = pointTotal - lastPointTotal;
        // Stored right away, so the next call measures its difference from this report.
        lastPointSum = pointSum;
        lastPointTotal = pointTotal;

        StringDecoder stringDecoder = DecoderHolder.decoder;
        // Writes the raw IM state number to the file log under logTag.
        app.logging4.FileLogger.logInfo(logTag, ChatUtils.appendDecodedNumber(stringDecoder, new byte[]{},
                new byte[]{-113, 18}, new StringBuilder(), imState), false);

        int leaveValue = leaveReason == null ? -1 : leaveReason.getPointValue();
        int pointId = RoomQualityPoint.pointId;
        RoomInfo roomInfo = roomData.roomInfo;
        String userId = roomData.userInfo.userId;
        // This cast throws ClassCastException if host is not a BaseRoomCoreDataManager.
        String sourceName = String.valueOf(((BaseRoomCoreDataManager) host).getFromType());
        List<UserCountEntry> micUsers = stats.micUsers;

        // Each parameter key in this event is produced by the decoder from a pair of byte arrays;
        // the order of puts does not affect the values.
        EventTracker tracker = EventTracker.create(stringDecoder.decode(new byte[]{}, new byte[]{}));
        tracker.putString(stringDecoder.decode(new byte[]{}, new byte[]{}), roomKey);
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomInfo.roomType));
        tracker.putString(stringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomInfo.roomMode));
        tracker.putString(stringDecoder.decode(new byte[]{}, new byte[]{}), sourceName);
        tracker.putString(stringDecoder.decode(new byte[]{}, new byte[]{}), stats.roomId);
        // Boolean stats are sent as 1 for true and 0 for false.
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.hasVideo ? 1 : 0));
        // Inverted on purpose relative to statusBarHidden: a positive status bar height is sent as
        // 0.
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(statusBarHidden ? 0 : 1));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(hidden ? 1 : 0));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.locked ? 1 : 0));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.hidden ? 1 : 0));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(diffSum));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(diffTotal));
        // Only privateFlag 1 maps to 1; any other value is sent as 0.
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}),
                Integer.valueOf(roomInfo.privateFlag == 1 ? 1 : 0));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.volume));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomInfo.level));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}),
                Integer.valueOf(RoomQualityPoint.Scene.pointValueOf(scene)));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(imLogin ? 1 : 0));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(clientState));
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(leaveValue));
        // The mic index is sent one higher, so index 2 is reported as 3.
        tracker.params.put(stringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.micIndex + 1));

        // Adds one extra parameter per mic user entry. Its key is a fixed prefix followed by count
        // + 1, and its value is pendingCount. No extra parameters are added when the list is null.
        if (micUsers != null) {
            for (UserCountEntry entry : micUsers) {
                StringBuilder keyBuilder = new StringBuilder();
                // 异或解码参数名前缀
                byte[] keyBytes = {};
                // The prefix bytes use the same repeating XOR scheme as logTag; the literal 2
                // below is this mask's length.
                byte[] keyMask = {-64, 15};
                int index = 0;
                int maskIndex = 0;
                while (index < keyBytes.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    keyBytes[index] ^= keyMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The suffix is one-based, so an entry with count 0 produces the key suffix 1.
                int number = entry.count + 1;
                tracker.params.put(keyBuilder.append(new String(keyBytes, charset)).append(number).toString(),
                        Integer.valueOf(entry.pendingCount));
            }
        }
        // Sends the event only after every parameter, mic users included, has been added.
        tracker.dispatch();
    }


    /**
     * Configuration results and most chat and beam callbacks below take no part in quality
     * reporting or the heartbeat, so their overrides are empty.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult event) {

    }

    @Override
    public void onChatMessage(ChatMsgContent msgContent) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent msgContent) {

    }

    @Override
    public void onRefresh() {
        // Refresh is reported as the exitForeground scene with no leave reason.
        reportQuality(RoomQualityPoint.Scene.exitForeground, null);
    }

    @Override
    public void onLeaveRequested(RoomLeaveType type) {
        // Leaving passes its type through so the leave point value is reported instead of -1.
        reportQuality(RoomQualityPoint.Scene.ExitRoom, type);
    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent content) {
        // A null sync message is ignored.
        if (content == null) {
            return;
        }
        // Heart info is forwarded only while not paused and only when a presenter is attached.
        if (!heartPaused) {
            LifecycleObservable observable = this.heartPresenter;
            if (observable != null) {
                observable.updateHeartInfo(content.getRoomHeartInfo());
            }
        }
    }

    @Override
    public void onClose() {
        // Close is reported as the backForeground scene.
        reportQuality(RoomQualityPoint.Scene.backForeground, null);
    }

    @Override
    public void onLeaveFinished(RoomLeaveType type) {
        // Removing every callback and message also cancels the pending heartbeatTask, which ends
        // the 5-second loop. The listener is then removed from the shared registry.
        handler.removeCallbacksAndMessages(null);
        ListenerRegistry.SingletonHolder.INSTANCE.listeners.removeListener(this);
    }

    @Override
    public void onUiTypeChanged(RoomUIType type) {
        // The minimised UI type maps to the Min scene; every other type maps to Max.
        reportQuality(type == RoomUIType.Min ? RoomQualityPoint.Scene.Min : RoomQualityPoint.Scene.Max, null);
    }

    @Override
    public void onChatImage(ChatImageContent msgContent) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msgContent) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msgContent) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent msgContent, boolean flagged) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msgContent) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msgContent) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent msgContent) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msgContent) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msgContent) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msgContent) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent msgContent) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent msgContent) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent msgContent) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msgContent) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msgContent) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msgContent, boolean noble) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msgContent) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent msgContent) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage msgContent) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msgContent) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg msgContent) {

    }

    @Override
    public void onMatchPay(MatchPayMsg msgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msgContent) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msgContent) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msgContent) {

    }

    @Override
    public void onUpdate(Object o) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msgContent) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msgContent) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msgContent) {

    }

    @Override
    public void onDataChanged(Object event) {

    }

    @Override
    public void onMute(MuteMsgContent msgContent) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msgContent) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List list) {

    }

    @Override
    public void onBeamChangeByPosition(int index, GroupAudioUser user) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {
        // The user taking the mic is reported as the TakeMic scene.
        reportQuality(RoomQualityPoint.Scene.TakeMic, null);
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {
        // Leaving the mic is reported as LeaveMic; the stop reason and mic type are not part of
        // the event.
        reportQuality(RoomQualityPoint.Scene.LeaveMic, null);
    }

    @Override
    public void onBeamSelfMuteChange(boolean muted) {
        // Muting reports CloseMic and unmuting reports OPenMic.
        reportQuality(muted ? RoomQualityPoint.Scene.CloseMic : RoomQualityPoint.Scene.OPenMic, null);
    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage msgContent) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    @Override
    public void onHostSeatForAnimChange(boolean isHistMic) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msgContent) {

    }

    /**
     * One heartbeat cycle. If the session is customized, it sends a room check request for the
     * current room and user and then reposts itself after 5 seconds. Otherwise it only logs and
     * stops.
     */
    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // When the session is not customized, the branch below only writes a log and returns,
            // so no request is sent and no repost happens; the loop resumes only if the task is
            // posted again.
            boolean customized = SessionManager.instance.isCustomized();
            boolean connected = false;
            if (!customized) {
                // 异或解码日志 tag 与内容
                byte[] tagBytes = {};
                // The tag and message bytes use the same repeating XOR scheme as logTag, each with
                // its own two-byte mask.
                byte[] tagMask = {77, 125};
                int tagLength = tagBytes.length;
                int tagMaskLength = tagMask.length;
                int tagIndex = 0;
                int tagMaskIndex = 0;
                while (tagIndex < tagLength) {
                    if (tagMaskIndex >= tagMaskLength) {
                        tagMaskIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagMask[tagMaskIndex];
                    tagIndex++;
                    tagMaskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(tagBytes, charset);
                byte[] messageBytes = {};
                byte[] messageMask = {-6, 6};
                int messageLength = messageBytes.length;
                int messageMaskLength = messageMask.length;
                int messageIndex = 0;
                int messageMaskIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageMaskIndex >= messageMaskLength) {
                        messageMaskIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageMask[messageMaskIndex];
                    messageIndex++;
                    messageMaskIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                FileLogger.logTagged(tag, new String(messageBytes, messageCharset));
                // Returning here skips postDelayed, so the heartbeat chain ends on this path.
                return;
            }
            RoomHeartReporter reporter = RoomHeartReporter.this;
            StringDecoder stringDecoder = DecoderHolder.decoder;
            FileLogger.logTagged(logTag, stringDecoder.decode(new byte[]{}, new byte[]{}));
            RoomViewModel vm = reporter.roomViewModel;
            // Without a view model no request is sent, but the task still reposts itself below.
            if (vm != null) {
                RoomState state = reporter.roomData;
                String roomId = state.roomInfo.roomId;
                String userId = state.userInfo.userId;
                // The consumer wraps this reporter and is given to RoomCheckCallback together with
                // the view model, which handles the response.
                HeartEventConsumer task      = new HeartEventConsumer(reporter);
                FileLogger.logTagged(stringDecoder.decode(new byte[]{}, new byte[]{}),
                        stringDecoder.decode(new byte[]{}, new byte[]{}));
                // Connectivity is checked only when an app context exists; with no active network
                // info, connected stays false.
                if (AppGlobals.getContext() != null) {
                    NetworkInfo info = NetworkMonitor.getActiveNetworkInfo();
                    if (info != null) {
                        connected = info.isAvailable();
                    }
                }
                // Being offline only adds a log entry; the request below is still sent.
                if (!connected) {
                    FileLogger.logTagged(stringDecoder.decode(new byte[]{}, new byte[]{}),
                            stringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                LoginTask loginTask = new LoginTask(roomId, userId,
                        new RoomCheckCallback(vm, task));
                // The request is handed to the shared HttpManager, and this cycle goes on to
                // repost without waiting for the response.
                HttpManager.getInstance().send(loginTask);
            }

            FileLogger.logTagged(stringDecoder.decode(new byte[]{}, new byte[]{}),
                    stringDecoder.decode(new byte[]{}, new byte[]{}));
            RoomHeartReporter self = RoomHeartReporter.this;
            // Reposts this same task on the main handler after 5000 ms, so one run keeps a
            // 5-second cycle going until onLeaveFinished clears the handler or the customized
            // check fails.
            self.handler.postDelayed(self.heartbeatTask, 5000L);
        }
    };

}
