/*
 * Keeps a local list of mic seats for a beam room, applies server beam operation messages to it,
 * and drives the local user's own beam through HTTP requests and a repeating heartbeat. attachView
 * has to run first: it binds the view host, obtains the shared BeamViewMode, reads the room ids
 * and type, builds the room type manager and registers listeners. onBeamStarted puts the local
 * user in a seat and schedules heartbeatTask on the main-thread handler, while resetBeamState and
 * onLeaveFinished cancel it. Seat, mute and beam changes reach listeners through seatNotifier.
 * getBeamState builds a BeamRoomState snapshot, which stays frozen after onLeaveFinished.
 */
package app.room.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obleno.recordlib.service.core.BeamClient;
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
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.zalvirix.immsgmodel.RoomLevelUpMsgContent;
import com.zalvirix.immsgmodel.TaskSuccessMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.WearSuccessMessage;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.privilege.UserUpgradeRelate;
import com.lorvavan.audio.room.core.BaseDataViewModel;
import com.lorvavan.audio.room.core.BaseRoomCoreDataManager;
import com.lorvavan.audio.room.core.module.beam.ApplyMicResultCallback;
import com.lorvavan.audio.room.core.module.beam.BeamDurationCallback;
import com.lorvavan.audio.room.core.module.beam.BeamHostCheckCallback;
import com.lorvavan.audio.room.core.module.beam.BeamOwnerCheckCallback;
import com.lorvavan.audio.room.core.module.beam.BeamRequestCallback;
import com.lorvavan.audio.room.core.module.beam.BeamResponseCallback;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.BeamTypeCheckCallback;
import com.lorvavan.audio.room.core.module.beam.BeamViewMode;
import com.lorvavan.audio.room.core.module.beam.HeartbeatResultCallback;
import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.audio.room.core.module.beam.room.BaseBeamRoomTypeManager;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForApply;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForFree;
import com.lorvavan.audio.room.core.module.beam.room.roomtype.GameBeamRoomTypeManager;
import com.lorvavan.audio.room.core.module.beam.room.roomtype.OrdinaryBeamRoomTypeManager;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.bridge.ListenerAdapter;
import app.config8.ListenerRegistry;
import app.model7.RoomState;
import app.session4.SessionManager;
import app.network.request.CountedRequest;
import app.network.request.InviteMicRequest;
import app.network.request.TakeMicRequest;
import app.network.request.StatsRequest;
import app.network.request.OffsetRequest;
import app.network.request.SessionRequest;
import app.network.request.TokenRequest;
import app.network.request.ProfileRequest;
import app.net.request2.ConfigRequest;
import app.beam.holder.BeamRoomHolder;
import app.beam2.ApplyView;
import app.beam2.BeamCallback;
import app.logging3.TagLogger;
import app.logging4.FileLogger;
import app.crypto.ErrorReporter;
import app.analytics3.ParcelWriter;
import app.room.view.RoomViewHost;
import app.room.ui.RoomUiListenerAdapter;
import app.follow.FollowEvent;
import app.room.listener.RoomMessageListener;
import app.callback4.RoomCallback;
import app.auth3.TokenHolder;
import app.model7.StringPair;
import room2.RoomEventHandler;
import room2.ResetCountTask;
import room2.UserCountEntry;
import chat.message.ChatMessageListener;
import im.room.event.RoomEventListener;
import com.lorvavan.audio.room.info.RoomInfoUpdate;
import callback.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter for the mic seats of a beam room and the beam requests of the local user.
 */
public class BeamRoomPresenter extends RoomUiListenerAdapter implements ChatMessageListener, RoomEventListener, app.room.listener.RoomEventListener, BeamRoomOperations, RoomMessageListener, RoomCallback {

    /**
     * Built once when the class loads by running decode over the two literal arrays. It serves as
     * the tag for every TagLogger and FileLogger call made with logTag.
     */
    public static final String logTag = decode(new byte[]{-43, -15, -10, -7, -45, -11, -29, -11, -38, -11, -7, -11, -16, -15, -27},
            new byte[]{-105, -108});

    /**
     * Bound to the main looper, so heartbeatTask always runs on the UI thread. onLeaveFinished
     * removes every callback and message posted to it by passing null.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every seat, mute, users-list and beam start or stop notification goes out through this
     * object. Listeners come from addListener and from seatStateCache, which attachView adds.
     */
    public final ApplyView seatNotifier = new ApplyView();
    /**
     * Null until attachView creates it. While it is null, refreshSnapshot skips the per-user
     * counts and the snapshot gets null micUsers.
     */
    public RoomEventHandler seatStateCache;

    /**
     * Taken from the host's ViewModelProvider in attachView, so every presenter attached to the
     * same owner shares one instance. Several request methods return early when it is null.
     */
    public BeamViewMode viewMode;
    /**
     * The holder receives this presenter when it is built. attachView later fills typeManager and
     * reads beamController from it.
     */
    public final BeamRoomHolder roomTypeHolder = new BeamRoomHolder(this);

    /**
     * roomId, sessionId, hostUid, selfUid and isHost are set together in attachView, and only when
     * presenter is non-null at that point.
     */
    public String roomId;
    public String sessionId;
    public String hostUid;
    public String selfUid;
    /**
     * Compares selfUid with the room owner's uid at attach time and is copied into the seat by
     * onBeamStarted. The isHost() method is separate: it answers from the seat contents and
     * currentSeat.
     */
    public boolean isHost;
    public RoomInfo.RoomType roomType;
    public RoomInfo.MicMode micMode;

    /**
     * freeMicManager and applyMicManager are both attached in attachView with the same micMode.
     * getMicModeManager exposes only the apply manager.
     */
    public final MicModeManagerForFree freeMicManager = new MicModeManagerForFree();
    public final MicModeManagerForApply applyMicManager = new MicModeManagerForApply();

    /**
     * Recorded by onBeamStarted and handed to notifyBeamStopped, so a stop reports the type of the
     * beam that just ended.
     */
    public TakeMicType takeMicType;
    /**
     * The list index is the seat position. setMaxMicSortNum sizes the list, and onBeamOperate may
     * replace elements. A seat counts as empty when its uid is empty.
     */
    public final ArrayList<GroupAudioUser> seats = new ArrayList<>();

    /**
     * beamSeq counts the beams the local user has started; buildSessionId uses beamSeq + 1.
     * currentSeat is -1 while the local user holds no seat of their own.
     */
    public int beamSeq, currentSeat = -1;
    /**
     * Starts at 4 and is sent as the count in the heartbeat, duration, stop and mute requests.
     */
    public int seatCount = 4;
    /**
     * Flipped by stopBeam, reported by isRoomActive, and copied into the snapshot as hidden.
     */
    public boolean roomLocked = false;
    /**
     * Set by onBeamStarted and reset to an empty string by resetBeamState. It goes out with the
     * heartbeat, duration and stop requests and is stored in the snapshot's roomId field.
     */
    public String beamNote;
    /**
     * The heartbeat period in seconds; 10 gives a 10000 ms delay. Zero or a negative value stops
     * onBeamStarted and heartbeatTask from scheduling anything.
     */
    public int beamTimeoutSec = 10;

    /**
     * Cleared to null when a beam starts and set by resetBeamState. getStopReason returns it.
     */
    public BeamStopReason stopReason;
    /**
     * Changed only through setMuted, which notifies listeners only when the value actually flips.
     */
    public boolean muted;
    /**
     * onLeaveFinished sets this to true and attachView sets it back to false. While it is true,
     * getBeamState returns lastSnapshot without rebuilding it.
     */
    public boolean left = false;
    public BeamRoomState lastSnapshot;
    /**
     * Takes the wall-clock time when onBeamStarted schedules the first heartbeat. resetBeamState
     * sets it back to 0.
     */
    public long lastTickMillis = 0L;

    /**
     * A self-rescheduling task. Each run sends one CountedRequest and then posts itself again
     * beamTimeoutSec seconds later, so one onBeamStarted starts a chain that only removeCallbacks
     * or the session check can end.
     */
    public Runnable heartbeatTask = new ResponseCallback() {
        @Override
        public void run() {
            // When the session check fails, the task returns before it reposts itself, so the
            // chain stops until onBeamStarted posts it again.
            if (!(SessionManager.instance.isCustomized())) {
                return;
            }
            // Reads the fields as they are at the moment of the run, so each heartbeat reports the
            // current seat and note and not the values from when the beam started.
            BeamViewMode viewModel = viewMode;
            String id = roomId;
            int count = seatCount;
            int seat = currentSeat;
            String note = beamNote;
            // The consumer receives the task object itself, whose presenter field leads back to
            // this presenter.
            CallbackConsumer cb = new CallbackConsumer(this, 0);

            TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{-22, -113, -9, -114, -51, -117, -14, -113, -44,
                    -125, -6, -94, -4, -117, -21, -98, -37, -113, -8, -98, -53, -113, -24, -97, -4, -103, -19, 5, 37, 112,
                    -23, -123, -22, -125, -19, -125, -10, -124, 118, 86, 3, -54, -71, -54}, new byte[]{-103, -22}) + seat,
                    true);
            // The request carries the room id, seat, seat count and note. Its result comes back
            // through HeartbeatResultCallback, which holds the shared view model and the consumer.
            CountedRequest request = new CountedRequest(id, seat, count, note, new HeartbeatResultCallback(viewModel, cb));
            HttpManager.getInstance().send(request);
            if (beamTimeoutSec > 0) {
                // The cast to long happens before the multiplication, so a large seconds value
                // cannot overflow int. For example, 10 becomes 10000L ms.
                mainHandler.postDelayed(heartbeatTask, (long) beamTimeoutSec * 1000L);
            }
        }
    };

    // Applies the repeating XOR key to the bytes and reads them as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps, so with a two-byte key the even data indexes use key[0] and the odd
        // ones use key[1]. The data array is changed in place, and each caller passes a freshly
        // created literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns a new list with the users whose uid is not empty, in input order, and leaves the
     * input list as it is. existedUid is true for an empty uid, and such users are skipped. For
     * example, seats [A, empty, B, empty] give [A, B].
     */
    public static List<GroupAudioUser> filterValidUsers(List<GroupAudioUser> sortedList) {
        ArrayList<GroupAudioUser> newList = new ArrayList<>();
        for (int i = 0; i < sortedList.size(); i++) {
            GroupAudioUser user = sortedList.get(i);
            boolean existedUid = TextUtils.isEmpty(user.getUid());
            if (existedUid) {
                continue;
            }

            newList.add(user);
        }

        return newList;
    }

    @NonNull
    @Override
    public MicModeManagerForApply getMicModeManager() {
        // Only the apply-mode manager is exposed here, even though attachView also attaches
        // freeMicManager.
        return applyMicManager;
    }

    @Override
    public List<GroupAudioUser> getAllAudioUsers() {
        return seats;
    }

    @Override
    public final void startBeam(int seat, @NonNull GroupAudioUser applyUser, @NonNull Consumer<StartBeamStatus> apiResultCallback) {
        if (isMicLocked(seat)) {
            apiResultCallback.accept(StartBeamStatus.TakeUP);
        } else if (applyUser.isLocked()) {
            apiResultCallback.accept(StartBeamStatus.Locked);
        } else if (isHost()) {
            apiResultCallback.accept(StartBeamStatus.SelfBeaming);
        } else {
            apiResultCallback.accept(StartBeamStatus.Success);
        }
    }

    @Override
    public final GroupAudioUser getMicUser(boolean beamingCheck) {
        for (int i = 0, size = seats.size(); i < size; i++) {
            GroupAudioUser user = seats.get(i);
            if (TextUtils.isEmpty(user.getUid())) {
                if (beamingCheck) {
                    return user;
                } else {
                    if (i == 0 && RoomInfo.RoomType.isExistHostSeat(roomType)) {
                    } else {
                        return user;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void addListener(BeamCallback callback) {
        seatNotifier.addListener(callback);
    }

    @Override
    public boolean isMicEnabled() {
        return muted;
    }

    @Override
    public void onMuteChanged(boolean muted) {
        // Passes the change to listeners only. The muted field is left unchanged here.
        seatNotifier.notifyMuteChanged(muted);
    }

    @Override
    public void requestTakeMic(String userId, TakeMicType type, Consumer<Boolean> consumer) {
        TakeMicStatus status = TakeMicStatus.Unknown;
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{65, -15, 19, -14, 4, -60, 21, -10, 19, -29, 35, -14, 0, -6, 51,
                -14, 16, -30, 4, -28, 21, -47, 14, -27, 50, -14, 19, -31, 4, -27, 65, -2, 15, -31, 8, -29, 4, -61, 24, -25,
                4, -73}, new byte[]{97, -105}) + type
                + decode(new byte[]{78, -6, 26, -24, 26, -4, 29, -87, 83, -87}, new byte[]{110, -119}) + status, true);
        if (!(TakeMicStatus.canTakeMic(status))) {
            showToast(ErrorReporter.buildMicStatusMessage(status));
            if (consumer != null) {
                consumer.accept(Boolean.FALSE);
            }
            return;
        }

        // The seq stays the same for every request built before the next onBeamStarted, because
        // only that method increments beamSeq.
        String seq = buildSessionId();

        BeamViewMode viewModel = this.viewMode;
        TakeMicResultCallback cb = new TakeMicResultCallback(BeamRoomPresenter.this, seq, type, consumer);
        // When viewMode is null, nothing is sent and the consumer is never called.
        if (viewModel != null) {
            TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{122, -101, 120, -99, 107, -116, 126, -100, 82,
                    -106, 109, -111, 111, -99, 73, -99, 106, -115, 126, -117, 111}, new byte[]{27, -8}), true);

            // The invite result passes through BeamRequestCallback into TakeMicResultCallback,
            // which also holds the seq and type used for this request.
            InviteMicRequest request = new InviteMicRequest(this.roomId, userId, type, seq,
                    new BeamRequestCallback(viewModel, cb));
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public boolean isRoomActive() {
        return roomLocked;
    }

    @Override
    public final void setMaxMicSortNum(int dataSize) {
        seats.clear();
        for (int i = 0; i < dataSize; i++) {
            GroupAudioUser object = new GroupAudioUser();
            object.setHostSeat((i == 0) && RoomInfo.RoomType.isExistHostSeat(roomType));
            object.setPosition(i);
            seats.add(object);
        }
    }

    @Override
    public BeamStopReason getStopReason() {
        return stopReason;
    }

    public final String buildSessionId() {
        // With beamSeq 3, seqNo is 4. The format pattern is decoded at each call, and Locale.US
        // keeps the number formatting independent of the device locale.
        String baseSessionId = sessionId;
        int seqNo = beamSeq + 1;
        return String.format(Locale.US, decode(new byte[]{35, 27, 89, 77, 98}, new byte[]{6, 104}), baseSessionId, seqNo);
    }

    @Override
    public final boolean isMicLocked(int position) {
        if (seats.size() == 0) {
            return false;
        }
        return !TextUtils.isEmpty(seats.get(position).getUid());
    }

    /**
     * host must also be a BaseRoomCoreDataManager, or the cast throws. The view model comes
     * from that owner's ViewModelProvider, so repeated calls share one BeamViewMode.
     */
    public void attachView(@NonNull RoomViewHost host) {
        // Stored first, because getSeatInfo returns this field and the type manager's roomContext
        // is read through it further down.
        this.presenter = host;
        BaseRoomCoreDataManager roomDataViewModel = (BaseRoomCoreDataManager) host;
        viewMode = new ViewModelProvider(roomDataViewModel).get(BeamViewMode.class);
        // Room type and mic mode come from the host's data manager. The mic mode is mapped from
        // the room info's micModeType.
        roomType = roomDataViewModel.roomType;
        micMode = RoomInfo.MicMode.getMicMode(roomDataViewModel.roomConfig.roomInfo.micModeType);

        // The delivered value is not used here.
        Observer sysMsgObserver = new Observer() {
            @Override
            public void onChanged(Object desc) {
            }
        };
        // observeForever keeps the observer active whatever the lifecycle state is, since no owner
        // is given.
        roomDataViewModel.eventDispatcher.sysMessage.observeForever(sysMsgObserver);

        if (presenter != null) {
            // sessionId comes from the room subtitle and becomes the base of every buildSessionId
            // result. selfUid comes from SessionManager.
            roomId = presenter.getRoomInfo().roomInfo.roomId;
            sessionId = presenter.getRoomSubtitle();
            hostUid = presenter.getRoomInfo().userInfo.uid;
            selfUid = SessionManager.instance.getSessionId();
            isHost = TextUtils.equals(selfUid, hostUid);
        }

        presenter.getSeatAdapter();
        // A fresh RoomEventHandler listens to both seat notifications and the leave handler.
        // refreshSnapshot later copies and resets its per-user counts.
        seatStateCache = new RoomEventHandler();
        seatNotifier.addListener(seatStateCache);
        presenter.getLeaveHandler().addListener(seatStateCache);

        // Game rooms get the game type manager and every other type gets the ordinary one. The
        // null check below therefore always passes.
        roomTypeHolder.typeManager = RoomInfo.RoomType.isGame(roomType) ? new GameBeamRoomTypeManager()
                : new OrdinaryBeamRoomTypeManager();
        BaseBeamRoomTypeManager typeManager = roomTypeHolder.typeManager;
        if (typeManager != null) {
            // beamController belongs to the holder that was built with this presenter, and it
            // provides the seat info for roomContext.
            BeamRoomOperations operations = roomTypeHolder.beamController;
            typeManager.roomType = roomType;
            SessionManager.instance.getSessionId();
            // operations must be assigned before roomContext is read, because it comes from
            // operations.getSeatInfo(). onPrepare() runs before the ON_CREATE event.
            typeManager.presenter = operations;
            typeManager.roomContext = operations.getSeatInfo();
            typeManager.presenter.getBeamStatus();
            typeManager.onPrepare();
            // The type manager moves to CREATED only after onPrepare. onLeaveFinished later calls
            // dispatchDestroy on it.
            typeManager.lifecycleHolder.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE);
        }
        freeMicManager.attach(micMode, BeamRoomPresenter.this);
        applyMicManager.attach(micMode, BeamRoomPresenter.this);

        // Registers this presenter in the global listener registry. onLeaveFinished removes it
        // again.
        ListenerRegistry.SingletonHolder.INSTANCE.listeners.addListener(BeamRoomPresenter.this);
        // Reset so that getBeamState rebuilds snapshots again after a re-attach.
        left = false;
    }

    public final void requestStopBeam(String roomId, String uid, int seat, boolean isInterface, BeamStopReason stopReason, boolean throwablFlag) {
        // Does nothing when viewMode is null. Seats and beam fields are not touched here; the
        // request's result goes to a BeamStopCallback built with the seat, the interface flag and
        // the reason.
        BeamViewMode viewModel = viewMode;
        if (viewModel == null) {
            return;
        }

        String note = beamNote;

        // The current beamNote and seatCount go with every stop request, whichever uid is being
        // stopped.
        viewModel.requestBeam(roomId, seatCount, uid, seat, throwablFlag, note, new BeamStopCallback(BeamRoomPresenter.this, seat, isInterface, stopReason));
    }

    @Override
    public void onRefresh() {
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{68, 32, 120, 57, 66, 58, 72, 38, 105, 47, 72, 37, 76, 60, 68, 59,
                69, 42, 11}, new byte[]{43, 78}), false);
    }

    @Override
    public final void releaseSeat(int position) {
        if (!isSeatEnabled(position)) {
            return;
        }

        GroupAudioUser user = seats.get(position);
        user.clearData();
        seatNotifier.notifySeatChanged(position, user);
    }

    @Override
    public void inviteUser(String userId, int position, int reason, boolean throwBeam, Consumer<Boolean> callback) {
        // viewModel is passed to BeamTypeCheckCallback even when it is null. The request is sent
        // either way.
        BeamViewMode viewModel = viewMode;
        TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{-92, 52, -85, 48, -98, 24, -87, 55, -92},
                new byte[]{-56, 91}), true);

        BeamTypeCheckCallback cb = new BeamTypeCheckCallback(viewModel, callback);

        // throwBeam goes into the request as 1 or 0. The server's answer reaches callback through
        // BeamTypeCheckCallback.
        StatsRequest request = new StatsRequest(userId, reason, position, throwBeam ? 1 : 0, cb);
        HttpManager.getInstance().send(request);
        TagLogger.logInfo(logTag, decode(new byte[]{42, 53, 37, 49, 16, 25, 39, 54, 42, 122, 54, 53, 53, 51, 50, 51, 41,
                52, 102, 103, 102}, new byte[]{70, 90}) + reason);
    }

    @Override
    public void applyForMic(String roomId, int audioSource, int rawType, int micIndex, @NonNull ResultCallback<BeamResponseCode, Integer> callback) {
        TakeMicStatus status = TakeMicStatus.Unknown;
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{-74, -40, -85, -39, -118, -45, -87, -44, -85, -40, -120, -40,
                -74, -50, -92, -38, -96, -99, -74, -55, -92, -55, -80, -50, -27, -128, -27}, new byte[]{-59, -67}) + status,
                true);
        if (!(TakeMicStatus.canTakeMic(status))) {
            showToast(ErrorReporter.buildMicStatusMessage(status));
            callback.onResult(BeamResponseCode.UNKNOWN_ERR, micIndex);
            return;
        }

        BeamViewMode viewModel = viewMode;
        if (viewModel != null) {
            String seq = buildSessionId();
            TakeMicForwardCallback cb = new TakeMicForwardCallback(BeamRoomPresenter.this, seq, callback);
            // joined works as a guard: it is set to true before the request is sent, so a later
            // call that finds it true sends nothing and never calls the callback.
            if (!viewModel.joined) {
                viewModel.joined = true;
                TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{52, 123, 41, 122, 19, 127, 44, 123, 10, 119,
                        36, 76, 34, 111, 50, 123, 52, 106}, new byte[]{71, 30}), true);
                // The apply result passes through ApplyMicResultCallback into
                // TakeMicForwardCallback, which holds this request's seq and the caller's
                // callback.
                SessionRequest request = new SessionRequest(roomId, micIndex, audioSource, rawType, seq,
                        new ApplyMicResultCallback(viewModel, cb, micIndex));
                HttpManager.getInstance().send(request);
            }
        }
    }

    public final void resetBeamState(BeamStopReason reason) {
        // Removing the pending heartbeat first ensures no heartbeat goes out for a seat the local
        // user no longer holds. The seat object in seats is not cleared here.
        mainHandler.removeCallbacks(heartbeatTask);
        currentSeat = -1;
        lastTickMillis = 0;
        beamNote = "";
        // setMuted notifies listeners only if the user was muted, so a stop while unmuted sends no
        // mute event.
        setMuted(false);
        this.stopReason = reason;
        seatNotifier.notifyBeamStopped(reason, takeMicType);

        // The reason is logged wrapped in an Exception so that the file log records the stack of
        // whoever caused the reset.
        FileLogger.logMessage(TagLogger.buildTag(logTag), Log.getStackTraceString(new Exception(decode(new byte[]{-37, 2,
                -57, 6, -22, 19, -55, 27, -26, 25, -5, 19, -58, 18, -6, 19, -39, 3, -51, 5, -36, 86, -59, 59, -47, 32, -53,
                23, -60, 26, -8, 25, -37, 31, -36, 31, -57, 24, -120, 75, -120, 91, -103, 86, -38, 19, -55, 5, -57, 24,
                -120, 75, -120}, new byte[]{-88, 118}) + reason)), true);
    }

    public final void refreshSnapshot() {
        // The client state is always Init in the snapshot.
        BeamClient.State clientState = BeamClient.State.Init;

        ArrayList<UserCountEntry> countEntries = null;
        RoomEventHandler handler = seatStateCache;
        if (handler != null) {
            countEntries = new ArrayList<>();
            // Each count entry is copied field by field, so the reset posted next cannot change
            // the numbers held in the snapshot.
            for (Map.Entry<String, UserCountEntry> entry : handler.countsByUser.entrySet()) {
                UserCountEntry value = entry.getValue();
                UserCountEntry copy = new UserCountEntry();
                copy.key = value.key;
                copy.count = value.count;
                copy.pendingCount = value.pendingCount;
                countEntries.add(copy);
            }
            RoomEventHandler current = seatStateCache;
            // The reset runs later on the handler's own thread, after the copy above has been
            // made.
            current.handler.post(new ResetCountTask(current));
        }

        boolean isSeatBeaming = false;
        for (int i = 0, size = seats.size(); i < size; i++) {
            GroupAudioUser seat = seats.get(i);
            // Looks for the room owner, not the local user. For example, with currentSeat -1 and
            // the owner in seat 0, the snapshot is still active.
            if ((seat != null) && TextUtils.equals(hostUid, seats.get(i).getUid())) {
                isSeatBeaming = true;
                break;
            }
        }

        boolean active = (currentSeat >= 0) || isSeatBeaming;

        BeamRoomState.BeamRoomStateBuilder builder = new BeamRoomState.BeamRoomStateBuilder();
        builder.active = active;
        builder.hasVideo = isHost();
        builder.micIndex = currentSeat;

        // volume ends up as the number of occupied seats. For example, 4 seats with 2 users give
        // 2.
        ArrayList<GroupAudioUser> currentSeats = new ArrayList<>();
        for (int i = 0, size = seats.size(); i < size; i++) {
            GroupAudioUser seat = seats.get(i);
            if (TextUtils.isEmpty(seat.getUid())) {
            } else {
                currentSeats.add(seat);
            }
        }
        builder.volume = currentSeats.size();
        // The builder's field names differ from their sources here: roomId takes beamNote, enabled
        // takes muted, and hidden takes roomLocked.
        builder.roomId = beamNote;

        builder.enabled = muted;

        builder.hidden = roomLocked;

        builder.clientState = clientState;
        builder.micUsers = countEntries;
        lastSnapshot = new BeamRoomState(builder);

    }

    public void onBeamStarted(int position, String note, TakeMicType type) {
        // Called once the local user holds a seat. position must be a valid index of seats, and
        // viewMode must be set, because its joined flag is read below.
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{106, 101, 120, 99, 109, 83, 124, 112, 116, 49, -10, -83, -125,
                97, 118, 98, 112, 101, 112, 126, 119, -2, -91, -117, 57, 49, 57}, new byte[]{25, 17}) + position, true);

        currentSeat = position;
        beamNote = note;
        takeMicType = type;
        stopReason = null;
        // Raising the counter changes the seq of later requests. For example, beamSeq 0 means
        // requests before this start used 1 and requests after it use 2.
        beamSeq++;

        if (beamTimeoutSec > 0) {
            lastTickMillis = System.currentTimeMillis();
            // The first heartbeat comes one full period after the start, and heartbeatTask keeps
            // reposting itself from then on.
            mainHandler.postDelayed(heartbeatTask, (long) beamTimeoutSec * 1000L);
        }

        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{-20, -33, -15, -44, -9, -33, -28, -35, -42, -59, -28, -61, -15,
                -13, -32, -48, -24, -111, -91, -36, -56, -56, -45, -46, -28, -35, -23, -31, -22, -62, -20, -59, -20, -34,
                -21, -111}, new byte[]{-123, -79}) + currentSeat
                + decode(new byte[]{-78, 35, -25, 106, -10, 57, -78, 35, -78}, new byte[]{-110, 3})
                + SessionManager.instance.getSessionId(), true);

        GroupAudioUser seat = seats.get(position);
        // Fills the existing seat object with the session user's uid, face and nickname, role 0,
        // the in-call flag and the host flag. Listeners are notified afterwards.
        seat.setUid(SessionManager.instance.getSessionId());
        seat.setRole(0);
        seat.setFace(SessionManager.instance.getSession().face);
        seat.setNickname(SessionManager.instance.getSession().nickname);
        seat.setVcallIng(true);
        seat.setPosition(position);
        seat.setHost(isHost);
        seatNotifier.notifySeatChanged(position, seat);
        int index = position;

        String id = roomId;
        int count = seatCount;
        BeamViewMode viewModel = viewMode;

        FileLogger.logInfo(BeamViewMode.logTag, decode(new byte[]{-53, -4, -42, -3, -20, -8, -45, -4, -11, -16, -37, -38,
                -41, -9, -34, -16, -54, -12, -22, -4, -55, -20, -35, -22, -52, 118, 4, 3, -56, -10, -53, -16, -52, -16, -41,
                -9, 87, 37, 34, -71, -104, -71}, new byte[]{-72, -103}) + index
                + decode(new byte[]{-11, -101, -76, -14, -86, -23, -68, -54, -84, -34, -86, -49, -80, -43, -66, -15, -74,
                -46, -73, -23, -74, -44, -76, -101, -28, -101}, new byte[]{-39, -69}) + viewModel.joined, true);
        // The duration request uses the values read just above, and its result goes to
        // BeamDurationCallback on the shared view model.
        OffsetRequest request = new OffsetRequest(id, index, count, note, new BeamDurationCallback(viewModel));
        HttpManager.getInstance().send(request);

        // Listeners hear about the start only after the seat update and the duration request.
        seatNotifier.notifyBeamStarted(type);
    }

    public final void endBeam(BeamStopReason reason) {
        // Does nothing unless isHost() holds, that is, unless the local user sits in a seat or
        // currentSeat is set.
        if (!isHost()) {
            return;
        }

        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{-55, 85, -43, 81, -9, 88, -55, 68, -42, 71, -102, 83, -33, 64,
                -55, 78, -44, 1, -121, 1, -102}, new byte[]{-70, 33}) + reason, true);
        String id = roomId;
        int count = seatCount;
        String uid = SessionManager.instance.getSessionId();
        int seat = currentSeat;
        String note = beamNote;
        BeamViewMode viewModel = viewMode;
        if (viewModel != null) {
            // The stop request carries a true throw flag and no callback. The local reset after it
            // runs at once, without waiting for the server.
            viewModel.requestBeam(id, count, uid, seat, true, note, null);
        }
        resetBeamState(reason);
    }

    public void setMuted(boolean muted) {
        // Skipping equal values keeps listeners to real transitions. For example, setMuted(false)
        // while unmuted does nothing.
        if (this.muted == muted) {
            return;
        }

        this.muted = muted;
        seatNotifier.notifyLocalMuted(muted);
    }

    @Override
    public final void refreshRoom(Consumer<Boolean> callback) {
        // The target is the opposite of the current mute state. Nothing is sent unless isHost()
        // holds and currentSeat is at least 0, and in that case the callback is not called.
        final boolean newMute = !muted;
        if (newMute == muted) {
            if (callback != null) {
                callback.accept(true);
            }
            return;
        }

        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{6, -29, 1, -53, 0, -14, 16, -90, 79, -90, 85, -17, 6, -59, 25,
                -23, 6, -29, 79, -90, 85}, new byte[]{117, -122}) + newMute, true);

        String uid = SessionManager.instance.getSessionId();

        if (!(isHost())) {
            return;
        }

        int position = currentSeat;
        if (position >= 0) {

            final String hostUid = uid;
            final BeamViewMode viewModel = viewMode;
            final int seatNum = position;
            final BeamRoomPresenter presenter = BeamRoomPresenter.this;
            // MuteCallback receives the target state and the caller's callback. The muted field
            // itself is not changed in this method.
            final MuteCallback finalCallback = new MuteCallback(presenter, newMute, callback);

            if (newMute) {
                TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{-42, -1, -53, -2, -24, -17, -47, -1, -9, -1,
                        -44, -17, -64, -23, -47, 117, 25, 0, -48, -13, -63, -96, -123, -70, -123, -70}, new byte[]{-91, -102})
                        + hostUid + decode(new byte[]{2, -60, 2, -108, 77, -105, 75, -112, 75, -117, 76, 11, -98, 126, 2, -60,
                        2}, new byte[]{34, -28}) + seatNum, true);
                // Muting sends a ProfileRequest checked through BeamOwnerCheckCallback; unmuting
                // sends a TokenRequest checked through BeamHostCheckCallback.
                BeamOwnerCheckCallback cb = new BeamOwnerCheckCallback(viewModel, hostUid, finalCallback);

                ProfileRequest request = new ProfileRequest(roomId, seatNum, hostUid, seatCount, cb);
                HttpManager.getInstance().send(request);
            } else {
                TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{-26, 71, -5, 70, -64, 76, -40, 87, -31, 71,
                        -57, 71, -28, 87, -16, 81, -31, -51, 41, -72, -32, 75, -15, 24, -75, 2, -75, 2}, new byte[]{-107, 34})
                        + hostUid + decode(new byte[]{107, -42, 107, -122, 36, -123, 34, -126, 34, -103, 37, 25, -9, 108, 107,
                        -42, 107}, new byte[]{75, -10}) + seatNum, true);
                BeamHostCheckCallback cb = new BeamHostCheckCallback(viewModel, hostUid, finalCallback);

                TokenRequest request = new TokenRequest(roomId, seatNum, hostUid, seatCount, cb);
                HttpManager.getInstance().send(request);
            }
        }
    }

    @Override
    public final boolean isSeatOccupied(int position) {
        if (seats.size() == 0) {
            return false;
        }

        String refUid = SessionManager.instance.getSessionId();
        GroupAudioUser user = seats.get(position);
        String uid = user.getUid();
        return !TextUtils.isEmpty(uid) && TextUtils.equals(refUid, uid);
    }

    @Override
    public RoomViewHost getSeatInfo() {
        // attachView reaches this through the holder's beamController to fill the type manager's
        // roomContext.
        return presenter;
    }

    @Override
    public void startBeamWithRoom(String roomId, int audioSource, int rawType, Consumer<StartBeamStatus> apiResultCallback) {
        TakeMicStatus status = TakeMicStatus.Unknown;
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{62, -121, 108, -124, 123, -78, 106, -128, 108, -107, 92, -124,
                127, -116, 76, -124, 111, -108, 123, -110, 106, -74, 119, -107, 118, -94, 114, -120, 123, -113, 106, -63, 62,
                -110, 106, -128, 106, -108, 109, -63, 35, -63}, new byte[]{30, -31}) + status, true);
        if (!(TakeMicStatus.canTakeMic(status))) {
            showToast(ErrorReporter.buildMicStatusMessage(status));
            if (apiResultCallback != null) {
                apiResultCallback.accept(StartBeamStatus.Unknown);
            }
            return;
        }

        GroupAudioUser applyUser = getMicUser(true);
        if (applyUser == null) {
            if (apiResultCallback != null) {
                apiResultCallback.accept(StartBeamStatus.Unknown);
            }
            return;
        }

        int reason = rawType;
        // ListenerAdapter turns applyForMic's code-and-index result into the StartBeamStatus
        // consumer. The chosen seat's position is used as micIndex.
        applyForMic(roomId, audioSource, reason, applyUser.getPosition(), new ListenerAdapter(apiResultCallback)::onResult);
    }

    @Override
    public void onWearSuccess(WearSuccessMessage message) {
        if (message == null) {
            return;
        }

        if (!(TextUtils.equals(roomId, message.getRoomId()))) {
            return;
        }

        List<Integer> goodsTypeList = message.getGoodsTypeList();
        if (goodsTypeList == null || goodsTypeList.isEmpty()) {
            return;
        }

        for (int i = 0; i < goodsTypeList.size(); i++) {


            Integer wearType = goodsTypeList.get(i);
            if (wearType == null) {
                continue;
            }

            int wearxx = wearType;
            if (UserUpgradeRelate.PrivilegeType.Avatar_Frame.getType() == wearxx) {
                String uid = message.getUid();
                String avatarFrameXxx = message.getHeadFrameUrl();
                if (TextUtils.isEmpty(uid)) {
                } else {
                    if (TextUtils.isEmpty(avatarFrameXxx)) {
                    } else {
                        for (int j = 0; j < seats.size(); j++) {
                            GroupAudioUser seat = seats.get(j);
                            if (TextUtils.equals(seat.getUid(), uid)) {
                                seat.setHeadFrameUrl(avatarFrameXxx);

                                // Only the first matching seat is changed and notified, because
                                // the loop breaks after it.
                                seatNotifier.notifySeatChanged(j, seat);
                                break;
                            }
                        }
                    }
                }
            } else if (UserUpgradeRelate.PrivilegeType.BeamUser_WaveColor.getType() == wearxx) {
                String uid = message.getUid();
                String WaveColorXxx = message.getWaveColor();
                if (TextUtils.isEmpty(uid)) {
                } else {
                    if (TextUtils.isEmpty(WaveColorXxx)) {

                    } else {
                        for (int j = 0; j < seats.size(); j++) {
                            GroupAudioUser seat = seats.get(j);
                            if (TextUtils.equals(seat.getUid(), uid)) {
                                seat.setWaveColor(WaveColorXxx);

                                seatNotifier.notifySeatChanged(j, seat);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    /**
     * Applies a server beam operation message to the seats and to the beam state of the local user.
     */
    @Override
    public void onBeamOperate(BeamOperateMessage message) {
        if (presenter == null) {
            return;
        }

        // The owner uid is used below to flag the owner's entry in the incoming user list as host.
        String ownerUid = presenter.getRoomInfo().userInfo.uid;

        if (presenter == null) {
            return;
        }
        List<GroupAudioUser> lockSet = message.getUserList();
        List<Integer> disableSet = message.getMicDisableList();
        // Each disabled mic index either marks the list entry at that position as locked or
        // appends a new locked user there. For example, disable [2] with entries at positions 0
        // and 1 appends a locked user at position 2.
        if (!(disableSet == null || disableSet.isEmpty())) {
            for (int i = 0, len = disableSet.size(); i < len; i++) {
                int index = disableSet.get(i);
                GroupAudioUser foundUser = null;
                for (int j = 0, lockSize = lockSet.size(); j < lockSize; j++) {
                    GroupAudioUser targetUser = lockSet.get(j);
                    if (targetUser.getPosition() == index) {
                        foundUser = targetUser;
                        break;
                    }
                }

                if (foundUser != null) {
                    foundUser.setLocked(true);
                } else {
                    GroupAudioUser user = new GroupAudioUser();
                    user.setPosition(index);
                    user.setLocked(true);
                    lockSet.add(user);
                }
            }
        }

        List<GroupAudioUser> list = message.getUserList();
        // Only the first entry whose uid matches the owner gets the host flag.
        for (int i = 0, size = (list == null) ? 0 : list.size(); i < size; i++) {
            GroupAudioUser src = list.get(i);
            boolean isHost = TextUtils.equals(ownerUid, src.getUid());
            if (isHost) {
                src.setHost(true);
                break;
            }
        }

        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{-68, 79, -83, 79, -89, 92, -85, 10, -81, 73, -70, 67, -95, 68,
                -18, 71, -67, 77, -18, 16, -18}, new byte[]{-50, 42}) + message.toString()
                + decode(new byte[]{64, 113, 25, 76, 15, 111, 9, 104, 9, 115, 14, 60, 93, 60}, new byte[]{96, 28})
                + currentSeat, true);

        List<GroupAudioUser> src = message.getUserList();

        List<GroupAudioUser> allUsers = this.seats;
        // The state counts as unchanged only when the sizes match and every incoming user has a
        // non-empty uid that is already seated. For example, 4 seats and a message with one empty
        // entry always trigger notifyUsersChanged with the filtered list.
        if (src != null && allUsers != null) {
            boolean isStatusSame = false;
            int srcSize = src.size();
            if (srcSize == allUsers.size()) {
                isStatusSame = true;
                for (int k = 0; k < srcSize; k++) {
                    GroupAudioUser network = src.get(k);
                    boolean hasUser = false;
                    if (network != null) {
                        String uid = network.getUid();
                        if (uid != null && !TextUtils.isEmpty(uid)) {
                            for (int m = 0, allUsersSize = allUsers.size(); m < allUsersSize; m++) {
                                if (TextUtils.equals(allUsers.get(m).getUid(), uid)) {
                                    hasUser = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!hasUser) {
                        isStatusSame = false;
                        break;
                    }
                }
            }

            if (!isStatusSame) {
                List<GroupAudioUser> filterUserList = filterValidUsers(src);
                seatNotifier.notifyUsersChanged(filterUserList);
            }
        }

        String operate = message.getAction();
        int reason = message.getReason();
        List<GroupAudioUser> targetUids = message.getUserList();

        String affectedUid = message.getOperateUid();
        int errorReason = message.getReason();
        boolean isSelf = TextUtils.equals(affectedUid, selfUid);
        long serverTime = message.getTime();
        // CLEAR: when isHost() holds, a stop request goes out for the local user at currentSeat,
        // with the reason mapped through OutLineReason. No local reset is done in this branch.
        if (TextUtils.equals(BeamOperateMessage.ACTION_CLEAR, operate)) {
            if (isHost()) {
                BeamStopReason stopReasonXxx = BeamOperateMessage.OutLineReason.get(errorReason);
                if (isHost()) {
                    FileLogger.logMessage(TagLogger.buildTag(logTag), Log.getStackTraceString(new Exception(decode(
                            new byte[]{-86, -51, -74, -55, -108, -64, -86, -36, -75, -33, -7, -53, -68, -40, -86, -42, -73,
                                    -103, -28, -103, -7}, new byte[]{-39, -71}) + stopReasonXxx)), true);
                    requestStopBeam(roomId, SessionManager.instance.getSessionId(), currentSeat, true, stopReasonXxx, true);
                }
            }
        } else if (TextUtils.equals(BeamOperateMessage.ACTION_SWITCH_ROOM, operate)) {
            if (TextUtils.isEmpty(affectedUid)) {

            } else {
                // SWITCH_ROOM: the operate uid is split on a decoded separator, and the local beam
                // state is reset if any piece equals selfUid.
                String[] idArray = affectedUid.split(decode(new byte[]{-47}, new byte[]{-3, 28}));
                for (String userId : idArray) {
                    if (TextUtils.equals(userId, selfUid)) {
                        BeamStopReason stopReasonXxx = BeamOperateMessage.OutLineReason.get(errorReason);
                        resetBeamState(stopReasonXxx);
                        break;
                    }
                }
            }
        } else if (TextUtils.equals(BeamOperateMessage.ACTION_ONLINE, operate)) {
            // ONLINE for the local user, with a message time not older than viewMode.duration,
            // removes the local user's entry from the list returned by getUserList.
            if (isSelf && (serverTime >= viewMode.duration)) {
                for (int i = 0, size = targetUids.size(); i < size; i++) {
                    GroupAudioUser targetUser = targetUids.get(i);
                    boolean sameUid = TextUtils.equals(selfUid, targetUser.getUid());
                    if (sameUid) {
                        targetUids.remove(i);
                        break;
                    }
                }
            }
        } else if (TextUtils.equals(BeamOperateMessage.ACTION_OUTLINE, operate)) {
            // OUTLINE acts only for the local user, when isHost() holds and the time is current.
            // Any reason other than Self also shows R.string.bmw before the reset.
            if (!(isSelf && isHost() && (serverTime >= viewMode.duration))) {
            } else {
                if (errorReason != BeamOperateMessage.OutLineReason.Self.getCode()) {
                    RoomViewHost presenter = this.presenter;
                    if (presenter != null) {
                        presenter.showMessage(R.string.bmw);
                    }
                }
                BeamStopReason stopReasonXxx = BeamOperateMessage.OutLineReason.get(errorReason);
                resetBeamState(stopReasonXxx);
            }
        } else if (TextUtils.equals(BeamOperateMessage.ACTION_MUTE, operate)) {

            // MUTE and UNMUTE apply only when the operate uid is the local user.
            if (!(isSelf)) {
            } else {
                setMuted(true);
            }
        } else if (TextUtils.equals(BeamOperateMessage.ACTION_UNMUTE, operate)) {
            if (!(isSelf)) {
            } else {
                setMuted(false);
            }
        }
        // With no seats, the merge, the self-release and the cleanup below are all skipped.
        if (seats.size() == 0) {
            return;
        }

        ArrayList<Integer> fullIndexList = new ArrayList<>();
        if (src != null && src.size() > 0) {
            for (GroupAudioUser newUser : src) {
                int index = newUser.getPosition();
                // Every position in the message is recorded, even one rejected by isSeatEnabled,
                // so the cleanup loop below leaves it alone.
                fullIndexList.add(index);
                if (!isSeatEnabled(index)) {
                    continue;
                }
                if (currentSeat != index) {
                } else {
                    // uidChanged is true when the incoming user at the local user's seat is the
                    // local user.
                    boolean uidChanged = TextUtils.equals(newUser.getUid(), selfUid);
                    if (uidChanged) {
                        GroupAudioUser currentUser = seats.get(index);
                        boolean muteChanged = !currentUser.isSameMuteStatus(newUser);
                        if (muteChanged) {
                            long duration = viewMode.duration;
                            // The server mute is adopted only if the message is newer than
                            // viewMode.duration, that duration is newer than viewMode.serverTime,
                            // and the local user did not cause the change. For example, 200 > 150
                            // > 100 with another reason applies isMute().
                            boolean isNewStartTime = (serverTime > duration) && (duration > viewMode.serverTime);
                            boolean isNewExpire = reason != BeamOperateMessage.REASON_BY_SELF;

                            if (isNewStartTime && isNewExpire) {
                                setMuted(newUser.isMute());
                            }
                        }
                    }
                }

                // A seat object is replaced only when its state differs. The host-seat flag that
                // setMaxMicSortNum assigned is carried over to the new object.
                boolean isUpdated = seats.get(index).isInSameState(newUser);
                if (isUpdated) {
                } else {
                    GroupAudioUser currentUser = seats.get(index);
                    newUser.setHostSeat(currentUser.isHostSeat());
                    // The message's object takes the seat's place in the list, so later reads see
                    // the server's data.
                    seats.set(index, newUser);
                    seatNotifier.notifySeatChanged(index, newUser);
                }
            }
        }

        boolean isReceived = false;
        if (src != null && src.size() > 0) {
            for (GroupAudioUser tempUser : src) {
                // isReceived records whether the local user appears anywhere in this message.
                if (TextUtils.equals(selfUid, tempUser.getUid())) {
                    isReceived = true;
                }
            }
        }

        if (isHost()) {
            if (isReceived) {
            } else {
                long duration = viewMode.duration;
                // Same time rule as above. For example, 200 > 150 > 100 with the local user
                // missing releases their seat and resets with the mapped reason. releaseSeat
                // ignores currentSeat -1.
                boolean isNewStartTime = (serverTime > duration) && (duration > viewMode.serverTime);
                if (isNewStartTime) {
                    releaseSeat(currentSeat);
                    BeamStopReason stopReasonXxx = BeamOperateMessage.OutLineReason.get(reason);
                    resetBeamState(stopReasonXxx);
                }
            }
        }

        int i = 0;
        while (i < seats.size()) {
            // Seats missing from the message, other than the local user's own seat, are cleared in
            // place and notified when isClear() reports true.
            if (fullIndexList.contains(i)) {

            } else if (i == currentSeat) {
            } else {
                GroupAudioUser seatUser = seats.get(i);
                if (seatUser.isClear()) {
                    seats.get(i).clearData();
                    seatNotifier.notifySeatChanged(i, seatUser);
                }
            }

            i++;
        }
    }

    @Override
    public void showToast(String message) {
        RoomViewHost presenter = this.presenter;
        if (presenter == null) {
            return;
        }

        presenter.showNotice(message);
    }

    @Override
    public void takeMicFromUser(String roomId, String userId, int seatIndex, TakeMicType type, Consumer<BeamResponseCode> apiResultCallback) {
        // Nothing is sent without viewMode, and the consumer is not called in that case. Otherwise
        // the server's code reaches it through BeamResponseCallback.
        BeamViewMode viewModel = viewMode;

        if (viewModel == null) {
            return;
        }

        TagLogger.logInfoWithFlag(BeamViewMode.logTag, decode(new byte[]{-68, 45, -93, 42, -95, 38, -121, 38, -92, 54, -80,
                48, -95}, new byte[]{-43, 67}), true);

        TakeMicRequest request = new TakeMicRequest(roomId, userId, seatIndex, type, new BeamResponseCallback(viewModel, apiResultCallback));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClose() {
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{46, 63, 18, 38, 40, 37, 34, 57, 7, 62, 51, 52, 38, 35, 46, 36, 47,
                53, 97}, new byte[]{65, 81}), true);
    }

    @Override
    public List<GroupAudioUser> getMicUserList() {
        // Builds a new list on each call, so callers cannot change seats through it.
        return filterValidUsers(seats);
    }

    @Override
    public GroupAudioUser getUserById(String userId) {
        // A null or empty id (by ParcelWriter.isEmpty) returns null. Otherwise the first seat
        // whose uid matches, ignoring case, is returned.
        if (ParcelWriter.isEmpty(userId)) {
            return null;
        }

        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i) != null && userId.equalsIgnoreCase(seats.get(i).getUid())) {
                return seats.get(i);
            }
        }

        return null;
    }

    @Override
    public void stopBeam(Consumer<Boolean> apiResultCallback) {
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{31, 4, 90, 0, 90, 4, 76, 19, 109, 25, 80, 27, 114, 3, 75, 19, 31,
                31, 76, 59, 74, 2, 90, 86, 2, 86}, new byte[]{63, 118}) + roomLocked, true);
        // Only a local toggle: for example, false becomes true, with no request sent.
        final boolean targetState = !roomLocked;
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{53, -71, 122, -113, 122, -78, 120, -112, 96, -87, 112, -3, 124,
                -82, 88, -88, 97, -72, 53, -32, 53}, new byte[]{21, -35}) + targetState, true);
        roomLocked = targetState;
        // Reports the result to the caller after the state is toggled.
        if (apiResultCallback != null) {
            apiResultCallback.accept(true);
        }
    }

    @Override
    public TakeMicStatus getTakeMicStatus() {
        // Returns Unknown on every call.
        TakeMicStatus status = TakeMicStatus.Unknown;

        return status;
    }

    @Override
    public void onLeaveFinished(RoomLeaveType type) {
        // Clearing the whole handler cancels the heartbeat before anything else runs.
        mainHandler.removeCallbacksAndMessages(null);
        ListenerRegistry.SingletonHolder.INSTANCE.listeners.removeListener(BeamRoomPresenter.this);
        // The snapshot is taken before endBeam resets the beam, so the frozen state that
        // getBeamState returns after leaving still shows the seat and beam as they were.
        refreshSnapshot();

        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{72, 19, 78, 22, 76, 23, 108, 23, 65, 4, 69, 63, 73, 17, 102, 29,
                82, 34, 65, 21, 69, 54, 69, 1, 84, 0, 79, 11, 0, 30, 69, 19, 86, 23, 116, 11, 80, 23, 0, 79, 0},
                new byte[]{32, 114}) + type, true);

        // The leave type is mapped to a stop reason. endBeam does nothing unless isHost() holds.
        endBeam(RoomLeaveType.getVCallReason(type));
        BaseDataViewModel typeManager = roomTypeHolder.typeManager;
        if (typeManager != null) {
            // Ends the type manager that attachView created and moved to CREATED.
            typeManager.dispatchDestroy();
        }
        freeMicManager.clear();
        freeMicManager.clear();
        // From here on, getBeamState returns the snapshot taken above.
        left = true;
    }

    @Override
    public void stopBeamForUser(String roomId, String userId, int seatIndex, boolean isInterface, BeamStopReason stopReason, boolean throwFlag, ResultCallback<Boolean, Integer> callback) {
        // Nothing is sent without viewMode. The stop result goes to the BeamStopCallback that
        // requestStopBeam builds.
        BeamViewMode viewModel = viewMode;
        if (viewModel == null) {
            return;
        }

        requestStopBeam(roomId, userId, seatIndex, isInterface, stopReason, throwFlag);
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{-90, -52, -85, -33, -81, -28, -93, -54, -99, -64, -66, -63, -104,
                -52, -69, -36, -81, -38, -66, -22, -94, -52, -87, -62, -22, -37, -81, -56, -71, -58, -92, -119, -9, -119},
                new byte[]{-54, -87}) + stopReason, true);
    }

    @Override
    public void removeListener(BeamCallback callback) {
        seatNotifier.removeListener(callback);
    }

    @Override
    public final boolean isHost() {
        // Returns true as soon as the local session uid is found in any seat, compared ignoring
        // case. Otherwise it returns whether currentSeat is set.
        for (int i = 0; i < seats.size(); i++) {
            boolean checkHost = (seats.get(i) != null) && SessionManager.instance.getSessionId().equalsIgnoreCase(seats.get(i).getUid());
            if (checkHost) {
                return (currentSeat >= 0) || true;
            }
        }
        return currentSeat >= 0;
    }

    @Override
    public ApplyView getBeamStatus() {
        return seatNotifier;
    }

    @Override
    public boolean isSeatEnabled(int seat) {
        return seat >= 0 && seat < roomType.getMaxMicSortMun();
    }

    @Override
    public BeamRoomState getBeamState() {
        if (left) {
            return lastSnapshot;
        }
        refreshSnapshot();
        return lastSnapshot;
    }


    /**
     * This and the other message callbacks with empty bodies are received but ignored; the
     * presenter acts on beam operations, wear changes and leave events.
     */
    @Override
    public void onChatMessage(ChatMsgContent content) {

    }

    @Override
    public void onChatImage(ChatImageContent chatImage) {

    }

    @Override
    public void onUserInfoChanged(SimpleUserInfo msg) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsgContent) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdate) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {

    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage roomKickOutMessage) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msg) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msg) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent globalForbid) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msg) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {

    }

    @Override
    public void onNoticeChanged(String room, String notice) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg followMsg) {

    }

    @Override
    public void onMessageReceived(FollowEvent event) {
    }

    /** The heartbeat task: its answers (CallbackConsumer case 0) act on this presenter. */
    public abstract class ResponseCallback implements Runnable {
        public final BeamRoomPresenter presenter = BeamRoomPresenter.this;
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsg) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMessage) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent scoreMsg) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent interactSuccessMsgContent) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent scoreMsg) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMsgContent) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {

    }

    @Override
    public void onRoomInviteGame(RoomInviteGameMessage roomInviteGameMessage) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMsg) {

    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msg) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent videoGift) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent spinMsgContent) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoom, boolean isAnchorPreview) {

    }

    @Override
    public void onSeatChanged(int seatNo, int seatVal) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomEndMsg) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent soundMsg) {

    }

    @Override
    public void onBeamFreezeNotice(TokenHolder tokenHolder) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult configResult) {

    }

    @Override
    public void onCoinsChanged(long totalCoins) {

    }

    @Override
    public boolean isSelfMuted() {
        // Returns a constant false without reading the muted field.
        return false;
    }

    @Override
    public void onMute(MuteMsgContent msgContent) {

    }

    @Override
    public void onRoomInvite(RoomInviteMessage inviteMsg) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent authOperateMsgContent) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent applyMsgContent) {

    }

    @Override
    public void onUserBlock(UserBlockMessage message) {

    }

    @Override
    public void onDataChanged(Object msg) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsg, boolean highPriority) {

    }

    @Override
    public void onMicModeChanged(RoomInfo.MicMode mode, RoomInfo.MicMode newMode) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msg) {

    }

    @Override
    public void onOwnerChanged(RoomState room, RoomState state) {

    }

    @Override
    public void onUpdate(Object meta) {

    }

    @Override
    public void onRoomUserChanged(StringPair pair) {

    }

    @Override
    public void onRoomTypeChanged(RoomInfo.RoomType oldType, RoomInfo.RoomType newType, RoomInfoUpdate update) {

    }

    @Override
    public void onCancel() {

    }

}
