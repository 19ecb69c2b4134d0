/*
 * Runs one room session: it owns the room's message, user, seat, heartbeat, leave-report and
 * live-control collaborators and implements the RoomViewHost interface they call back into.
 * openRoom() stores the RoomState and, on the first open, runs dispatchCreate(). That calls
 * onPrepare(), which wires every collaborator as a listener of the dispatchers it needs, starts
 * the IM state machine for non-video rooms and schedules the heartbeat. leaveRoom() records the
 * leave reason. onLeaveFinished() runs dispatchDestroy() once, and the clear() override then
 * dispatches the leave events, releases the IM state machine and marks the room unloaded.
 */
package com.lorvavan.audio.room.core;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import app.ambient.AmbientSoundSource;
import app.ambient.AmbientSoundPresenter;
import app.ambient.RoomMessageAdapter;

import app.beam.BeamMicTracker;

import app.bridge2.AppBridge;

import chat.MessageBus;

import app.chat.ChatStateListener;
import app.chat.RoomModerationListener;

import com.galvatix.video.chat.stats.IMStats;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.im.IMStateMachine;
import com.lorvavan.audio.room.core.module.heart.RoomHeartReporter;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.messageflow.bean.MessageFlowLiveType;
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.audio.room.video.vcall.normal.NormalAudienceControl;

import app.debug.DebugLog;

import codec.StringDecoder;

import engine.EngineConfig;
import engine.EngineHub;

import im.room.event.RoomEventSource;
import im.room.event.RoomMessageHandler;

import app.chat3.ChatMessagePresenter;
import app.chat3.ChatMessageStore;

import app.context.AppGlobals;

import app.base5.AbstractHandler;

import codec.DecoderHolder;

import app.chat4.ImSessionBase;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import app.room.leave.RoomLeaveReporter;

import live.LiveVideoInfo;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;

import app.chat.input.ChatMessageLogger;

import app.logging4.FileLogger;

import chat.message.ChatMessageManager;
import chat.message.ChatMessageRegistry;

import app.model7.RoomState;
import app.model7.Settings2;

import observable.BaseObservable;

import app.room.page.LifecycleObservable;
import app.room.page.RoomPageCallback;

import app.room.callback.BeamRoomOperations;
import app.room.callback.BeamRoomPresenter;

import app.util3.CallbackRegistry;

import app.crypto.ErrorReporter;

import app.chat.send.ChatMessageSender;
import app.chat.send.IMChatMessageSender;

import app.session4.SessionManager;

import app.startup.StartupTask;

import app.text.CommonHelper;

import app.room.view.RoomViewHost;

/**
 * Every collaborator is built in the constructor. All wiring between them happens in onPrepare(),
 * so none of the hooks are linked before openRoom() triggers creation.
 */
public class BaseRoomCoreDataManager extends BaseDataViewModel implements RoomViewHost {
    public static final String logTag;
    public final LifecycleObservable eventDispatcher;
    public final ChatMessageManager componentHub;

    public final RoomMessageAdapter roomServiceHub;
    public final RoomMessageHandler roomStateHolder;
    public final RoomUserInfoManager userInfoManager;
    public final RoomModerationListener liveTracker;
    public final ChatMessagePresenter messageFlow;
    public final ChatStateListener statusTracker;
    public final NormalAudienceControl audienceControl;
    public final IMChatMessageSender statsProvider;
    public final BeamRoomPresenter liveModule;

    public RoomViewModel viewModel;

    public IRoomPage roomPage;
    public RoomUIType uiType;
    public IMStateMachine imStateMachine;

    /**
     * Guard that lets onLeaveFinished() run dispatchDestroy() only once. It is never reset in this
     * class.
     */
    public volatile boolean isDestroyed = false;
    /**
     * Set to true in onPrepare() and back to false in clear(). openRoom() uses it to skip
     * re-creation while a room is already loaded.
     */
    public boolean isLoaded = false;

    /**
     * Reason passed to the leave dispatches in clear(). It stays Normal unless leaveRoom() is
     * called first.
     */
    public RoomLeaveType leaveType = RoomLeaveType.Normal;
    public final RoomLeaveReporter heartbeatStats;
    public final ChatMessageLogger sessionContext;
    public final BeamMicTracker userSession;
    public RoomHeartReporter heartModule;

    public RoomState roomConfig;
    public String roomId;
    public RoomInfo.RoomType roomType;
    public RoomFromType fromType;
    public boolean isHost;
    /**
     * Random UUID made fresh in each onPrepare(). It is null before the first one and is also what
     * getRoomSubtitle() returns.
     */
    public String sessionId;

    static {
        // XOR-decodes the log tag with a repeating key
        byte[] tagText = {};
        byte[] tagKey = {-110, 42};
        int textLength = tagText.length;
        int keyLength = tagKey.length;
        int textIndex = 0;
        int keyIndex = 0;
        while (textIndex < textLength) {
            // Wrapping the key index makes byte i use key[i % keyLength]: with a two-byte key,
            // bytes 0, 1, 2 and 3 use key entries 0, 1, 0 and 1.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            tagText[textIndex] ^= tagKey[keyIndex];
            textIndex++;
            keyIndex++;
        }
        logTag = new String(tagText, StandardCharsets.UTF_8);
    }

    /**
     * Only construction happens here. Listener registration is left to onPrepare(), so a manager
     * that is never opened has no links between its parts.
     */
    public BaseRoomCoreDataManager() {
        eventDispatcher = new LifecycleObservable();
        componentHub = new ChatMessageManager();
        roomStateHolder = new RoomMessageHandler();
        userInfoManager = new RoomUserInfoManager();
        messageFlow = new ChatMessagePresenter();
        statsProvider = new IMChatMessageSender();
        liveModule = new BeamRoomPresenter();
        heartbeatStats = new RoomLeaveReporter();
        sessionContext = new ChatMessageLogger();
        userSession = new BeamMicTracker();
        heartModule = new RoomHeartReporter();

        new StartupTask();
        roomServiceHub = new AmbientSoundPresenter();
        liveTracker = new RoomModerationListener();
        statusTracker = new ChatStateListener();
        audienceControl = new NormalAudienceControl();

        // Passing this as the ViewModelStoreOwner triggers getViewModelStore(), so the
        // RoomViewModel lives in this object's lazily created store.
        viewModel = new ViewModelProvider(this).get(RoomViewModel.class);
    }

    /**
     * Records the page that showMessage/showNotice will talk to, and notifies listeners only when
     * the UI type really changes.
     */
    @Override
    public void onPageShown(IRoomPage page, RoomUIType uiType) {
        this.roomPage = page;
        RoomUIType oldType = this.uiType;
        this.uiType = uiType;
        // With equal types, for example two shows in the same layout, nothing is notified, so
        // listeners see one switch per actual change.
        if (oldType != uiType) {
            BaseObservable observable = eventDispatcher;
            // Size is read once before the loop. Every listener of eventDispatcher must implement
            // RoomPageCallback, or the cast throws.
            int size = observable.listeners.size();
            for (int index = 0; index < size; index++) {
                ((RoomPageCallback) observable.listeners.get(index)).onUiTypeSwitched(uiType);
            }
        }
        StringBuilder builder = new StringBuilder();
        byte[] shownText = {};
        byte[] shownKey = {-31, 82};
        int textIndex = 0;
        int keyIndex = 0;
        // The key index wraps after 2, so bytes alternate between shownKey[0] and shownKey[1]
        // before the text is logged ahead of the new UI type.
        while (textIndex < shownText.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            shownText[textIndex] ^= shownKey[keyIndex];
            textIndex++;
            keyIndex++;
        }
        FileLogger.logInfo(logTag, builder.append(new String(shownText, StandardCharsets.UTF_8)).append(uiType).toString(), true);
    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public RoomEventSource getMicPanel() {
        return roomStateHolder;
    }

    @Override
    public AmbientSoundSource getAudioHost() {
        return roomServiceHub;
    }

    @Override
    public ChatMessageRegistry getSeatPanel() {
        return componentHub;
    }

    @Override
    public AbstractHandler getSeatAdapter() {
        return null;
    }

    @Override
    public ChatMessageSender getGameManager() {
        return statsProvider;
    }

    @Override
    public RoomModerationListener getBcImage() {
        return liveTracker;
    }

    @Override
    public ChatMessageStore getMicPresenter() { return messageFlow; }

    /**
     * The current page is dropped only when the reported type equals the stored uiType; a
     * different type leaves roomPage as it is.
     */
    @Override
    public void onUiTypeChanged(RoomUIType uiType) {
        if (this.uiType == uiType) {
            roomPage = null;
        }
        StringBuilder builder = new StringBuilder();
        byte[] changedText = {};
        byte[] changedKey = {95, -75};
        int textLength = changedText.length;
        int keyLength = changedKey.length;
        int textIndex = 0;
        int keyIndex = 0;
        while (textIndex < textLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            changedText[textIndex] ^= changedKey[keyIndex];
            textIndex++;
            keyIndex++;
        }
        FileLogger.logInfo(logTag, builder.append(new String(changedText, StandardCharsets.UTF_8)).append(uiType).toString(), true);
    }

    @Override
    public void onUiTypeSwitched(RoomUIType uiType) {

    }

    @Override
    public RoomState getRoomInfo() {
        return roomConfig;
    }

    @Override
    public LifecycleObservable getLeaveHandler() {
        return eventDispatcher;
    }

    @Override
    public IRoomUserInfoManager getUserManager() {
        return userInfoManager;
    }

    @Override
    public RoomViewModel getRoomViewModel() {
        return viewModel;
    }

    @Override
    public RoomUIType getRoomUiType() {
        return uiType;
    }

    @Override
    public RoomUserRole getUserRole() {
        return userInfoManager.userRole;
    }

    @Override
    public NormalAudienceControl getAudienceControl() {
        return audienceControl;
    }

    @Override
    public IMStateMachine getRoomStateMachine() {
        return imStateMachine;
    }

    @Override
    public void showNotice(String notice) {
        if (roomPage != null) {
            roomPage.showMessage(notice);
        }
    }

    @Override
    public void showMessage(@StringRes int resId) {
        if (roomPage != null) {
            roomPage.showMessageRes(resId);
        }
    }

    @Override
    public void onRoomStateChanged(Settings2 roomInfo) {
        //nothing right now
    }

    /**
     * True from onPrepare() until clear(), which makes it the same flag that openRoom() checks.
     */
    @Override
    public boolean isSeatVisible() {
        return isLoaded;
    }


    @Override
    public boolean isActivityAlive() {
        return isHost;
    }

    @Override
    public void onLeaveRequested(RoomLeaveType leaveType) {
        //nothing.
    }

    /**
     * May be called repeatedly. The volatile flag means only the first call reaches
     * dispatchDestroy() and so the clear() teardown.
     */
    @Override
    public void onLeaveFinished(RoomLeaveType type) {
        byte[] finishedText = {};
        byte[] finishedKey = {38, -1};
        int textLength = finishedText.length;
        int keyLength = finishedKey.length;
        int textIndex = 0;
        int keyIndex = 0;
        while (textIndex < textLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            finishedText[textIndex] ^= finishedKey[keyIndex];
            textIndex++;
            keyIndex++;
        }
        FileLogger.logInfo(logTag, new String(finishedText, StandardCharsets.UTF_8), true);
        if (isDestroyed) return;
        isDestroyed = true;
        dispatchDestroy();
    }

    /**
     * Needs roomConfig to be set (openRoom does this before dispatchCreate); if it is null the
     * first line throws a NullPointerException. Runs before the lifecycle reaches ON_CREATE.
     */
    @Override
    public void onPrepare() {
        roomId = roomConfig.roomInfo.roomId;
        isLoaded = true;
        sessionId = UUID.randomUUID().toString();
        RoomState roomInfo = roomConfig;
        eventDispatcher.addListener(userInfoManager);
        componentHub.addListener(userInfoManager);
        // The user manager keeps a clone as the previous state and the live object as the current
        // one. The refresh call then gets the same state as both old and new.
        userInfoManager.previousRoomState = roomInfo.clone();
        userInfoManager.roomState = roomInfo;
        userInfoManager.roomCoreDataManager = this;
        userInfoManager.refreshRoomState(roomInfo, roomInfo);

        viewModel.roomId = roomConfig.roomInfo.roomId;
        viewModel.userId = roomConfig.userInfo.uid;
        roomStateHolder.addListener(viewModel);
        componentHub.addListener(viewModel);
        liveModule.addListener(viewModel);

        // The IM state machine is started only for rooms that are not video rooms, so for VIDEO
        // rooms imStateMachine stays null here.
        if (roomType != RoomInfo.RoomType.VIDEO) {
            showRoomMenu();
        }

        ((ChatCallback) ChatLoader.getInstance().payload).onMessageSent(roomStateHolder, false);

        // The leave reporter takes its enter time here, so any duration it reports later is
        // measured from room preparation.
        heartbeatStats.presenter = this;
        getLeaveHandler().addListener(heartbeatStats);
        heartbeatStats.roomConfig = getRoomInfo();
        heartbeatStats.fromType = getFromType();
        heartbeatStats.roomPresenter = getUserSession();
        heartbeatStats.userState = getSessionContext();
        heartbeatStats.enterTime = System.currentTimeMillis();

        sessionContext.presenter = this;
        ((ChatMessageManager) getSeatPanel()).addListener(sessionContext);
        // Reads imStateMachine after showRoomMenu() may have replaced it, so non-video rooms get
        // the new machine and video rooms get null.
        sessionContext.imStateMachine = getRoomStateMachine();
        sessionContext.currentUid = SessionManager.instance.getSessionId();

        userSession.presenter = this;
        userSession.roomUserInfoManager = getUserManager();
        userSession.beamRoomOperations = getRoomPresenterHost();
        liveModule.addListener(userSession);

        // The live module is attached before it joins four dispatchers, so a callback arriving
        // from any of them finds its view already set.
        liveModule.attachView(this);
        componentHub.addListener(liveModule);
        roomStateHolder.addListener(liveModule);
        eventDispatcher.addListener(liveModule);
        userInfoManager.addListener(liveModule);

        messageFlow.presenter = this;
        ((BeamRoomPresenter) getRoomPresenterHost()).addListener(messageFlow);
        RoomViewHost flowHost = messageFlow.presenter;
        if (flowHost != null) {
            RoomState flowState = flowHost.getRoomInfo();
            if (flowState != null) {
                LiveVideoInfo videoInfo = flowState.videoInfo;
                // The flow becomes VIDEO only when the room has video info with a non-empty
                // videoId, and MATCH otherwise. For example, videoInfo null or videoId "" gives
                // MATCH.
                messageFlow.liveType = videoInfo != null && !TextUtils.isEmpty(videoInfo.videoId) ? MessageFlowLiveType.VIDEO : MessageFlowLiveType.MATCH;
            }
        }
        userInfoManager.addListener(messageFlow);
        componentHub.addListener(messageFlow);

        statsProvider.presenter = this;
        statsProvider.imService = this;

        heartModule.host = this;
        getLeaveHandler().addListener(heartModule);
        ((ChatMessageManager) getSeatPanel()).addListener(heartModule);
        ((BeamRoomPresenter) getRoomPresenterHost()).addListener(heartModule);
        // Fails fast with a NullPointerException if the global app settings or engine config have
        // not been initialized before a room opens.
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        Objects.requireNonNull(EngineConfig.INSTANCE);
        EngineHub.INSTANCE.state.observable.addListener(heartModule);
        // Caches the room state, key, view model, leave dispatcher and host flag on the heart
        // module so its heartbeat task reads them without calling back.
        heartModule.roomKey = (heartModule.roomData = heartModule.host.getRoomInfo()).roomInfo.roomKey;
        heartModule.roomViewModel = heartModule.host.getRoomViewModel();
        heartModule.heartPresenter = heartModule.host.getLeaveHandler();
        heartModule.isHost = heartModule.host.isActivityAlive();
        heartModule.host.getRoomStateMachine();
        heartModule.reportState = getUserSession();
        heartModule.heartStats = getSessionContext();
        // The heartbeat is scheduled only for a room that is not ended. An ended room prepares its
        // reporters but sends no beats.
        if (!heartModule.roomData.isEnded()) {
            byte[] heartText = {};
            byte[] heartKey = {7, -108};
            int textIndex = 0;
            int keyIndex = 0;
            while (textIndex < heartText.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                heartText[textIndex] ^= heartKey[keyIndex];
                textIndex++;
                keyIndex++;
            }
            DebugLog.logError(RoomHeartReporter.logTag, new String(heartText, StandardCharsets.UTF_8));
            // Removing before posting keeps a single pending heartbeat task even if onPrepare runs
            // again for a reopened room.
            heartModule.handler.removeCallbacks(heartModule.heartbeatTask);
            heartModule.handler.post(heartModule.heartbeatTask);
        }

        liveTracker.presenter = this;
        getLeaveHandler().addListener(liveTracker);
        ((ChatMessageManager) getSeatPanel()).addListener(liveTracker);
        liveTracker.anchorId = getRoomInfo().roomInfo.roomId;

        statusTracker.presenter = this;
        getLeaveHandler().addListener(statusTracker);
        ((ChatMessageManager) getSeatPanel()).addListener(statusTracker);
        statusTracker.roomState = getRoomInfo();

        audienceControl.presenter = this;
        getLeaveHandler().addListener(audienceControl);
        ((ChatMessageManager) getSeatPanel()).addListener(audienceControl);
        // Sent last, so every collaborator registered above receives the create event.
        eventDispatcher.dispatchCreate();
    }

    /**
     * Safe to call again while a room is loaded: config, type, roomId and isHost are refreshed,
     * but fromType and creation only change on the first open.
     */
    @Override
    public void openRoom(@NonNull RoomState roomConfig, RoomInfo.RoomType roomType,
                         RoomFromType fromType, boolean isBack) {
        this.roomConfig = roomConfig;
        this.roomType = roomType;
        roomId = roomConfig.roomInfo.roomId;
        // The user counts as host when the current session id matches the room user's uid. For
        // example "42" and "42" gives true, while "42" and "7" gives false.
        this.isHost = TextUtils.equals(SessionManager.instance.getSessionId(), roomConfig.userInfo.uid);
        byte[] openText = {};
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(logTag,
                decoder.decode(openText, new byte[]{}) + roomId
                + decoder.decode(new byte[]{}, new byte[]{}) + roomConfig.userInfo.name
                + decoder.decode(new byte[]{}, new byte[]{}) + isLoaded
                + decoder.decode(new byte[]{}, new byte[]{}) + isBack,
                true);
        // Only an unloaded manager runs dispatchCreate(), so a repeat open of a loaded room does
        // not run onPrepare() a second time.
        if (!isLoaded) {
            this.fromType = fromType;
            dispatchCreate();
        }
        FileLogger.logInfo(logTag,
                decoder.decode(new byte[]{}, new byte[]{}) + roomId + decoder.decode(new byte[]{}, new byte[]{}) + sessionId, true);
    }

    /**
     * Starts IM for the room: it resets IM stats, records the init time, replaces any existing
     * state machine, makes sure the new one is registered on MessageBus, and then connects it to
     * roomConfig's room.
     */
    @Override
    public void showRoomMenu() {
        StringBuilder builder = new StringBuilder();
        byte[] machineText = {};
        byte[] machineKey = {-12, -15};
        int machineIndex = 0;
        int machineKeyIndex = 0;
        while (machineIndex < machineText.length) {
            if (machineKeyIndex >= 2) {
                machineKeyIndex = 0;
            }
            machineText[machineIndex] ^= machineKey[machineKeyIndex];
            machineIndex++;
            machineKeyIndex++;
        }
        StringBuilder machineBuilder = builder.append(new String(machineText, StandardCharsets.UTF_8)).append(imStateMachine);
        byte[] configText = {};
        byte[] configKey = {-122, 3};
        int configIndex = 0;
        int configKeyIndex = 0;
        while (configIndex < configText.length) {
            if (configKeyIndex >= 2) {
                configKeyIndex = 0;
            }
            configText[configIndex] ^= configKey[configKeyIndex];
            configIndex++;
            configKeyIndex++;
        }
        FileLogger.logInfo(logTag, machineBuilder.append(new String(configText, StandardCharsets.UTF_8)).append(roomConfig).toString(), true);
        // Stats are reset so the Init timestamp recorded below, from elapsedRealtime, starts a
        // fresh measurement for this room.
        IMStats.getInstance().reset();
        IMStats stats = IMStats.getInstance();
        byte[] statsText = {};
        byte[] statsKey = {-87, -55};
        int statsIndex = 0;
        int statsKeyIndex = 0;
        while (statsIndex < statsText.length) {
            if (statsKeyIndex >= 2) {
                statsKeyIndex = 0;
            }
            statsText[statsIndex] ^= statsKey[statsKeyIndex];
            statsIndex++;
            statsKeyIndex++;
        }
        new String(statsText, StandardCharsets.UTF_8);
        stats.recordTime(IMStats.IMType.Unknown, "", IMStats.StatsItem.Init, SystemClock.elapsedRealtime());
        // The previous machine is released before it is replaced, so a second call does not leave
        // two machines connected.
        if (null != imStateMachine) {
            imStateMachine.release();
            imStateMachine = null;
        }
        imStateMachine = new IMStateMachine(componentHub);

        // Registering only when not yet registered avoids registering the same subscriber twice.
        if (!MessageBus.getDefault().isRegistered(imStateMachine)) {
            MessageBus.getDefault().register(imStateMachine);
        }
        IMStateMachine registeredMachine = imStateMachine;
        boolean registered = MessageBus.getDefault().isRegistered(registeredMachine);
        StringBuilder registeredBuilder = new StringBuilder();
        byte[] registeredText = {};
        byte[] registeredKey = {-125, -36};
        int registeredIndex = 0;
        int registeredKeyIndex = 0;
        while (registeredIndex < registeredText.length) {
            if (registeredKeyIndex >= 2) {
                registeredKeyIndex = 0;
            }
            registeredText[registeredIndex] ^= registeredKey[registeredKeyIndex];
            registeredIndex++;
            registeredKeyIndex++;
        }
        FileLogger.logInfo(IMStateMachine.TAG, registeredBuilder.append(new String(registeredText, StandardCharsets.UTF_8)).append(registered).toString(), true);
        // The registration is checked again and retried once, and the logged flag shows the state
        // before that retry.
        if (!registered) {
            MessageBus.getDefault().register(registeredMachine);
        }
        byte[] connectStartText = {};
        byte[] connectStartKey = {-72, -102};
        int connectStartIndex = 0;
        int connectStartKeyIndex = 0;
        while (connectStartIndex < connectStartText.length) {
            if (connectStartKeyIndex >= 2) {
                connectStartKeyIndex = 0;
            }
            connectStartText[connectStartIndex] ^= connectStartKey[connectStartKeyIndex];
            connectStartIndex++;
            connectStartKeyIndex++;
        }
        FileLogger.logInfo(logTag, new String(connectStartText, StandardCharsets.UTF_8), false);
        ImSessionBase session = imStateMachine;
        SessionManager.instance.getSessionId();
        RoomState state = roomConfig;
        String currentRoomId = state.roomInfo.roomId;
        String uid = state.userInfo.uid;
        // Both the session's target and the static statusText are set to the room id before
        // connect(), so the connection goes to this room.
        session.targetId = currentRoomId;
        ImSessionBase.statusText = currentRoomId;
        IMStateMachine machine = imStateMachine;
        SessionManager.instance.getSessionId();
        machine.roomId = roomConfig.roomInfo.roomId;
        machine.connect();
        byte[] connectDoneText = {};
        byte[] connectDoneKey = {16, 39};
        int connectDoneIndex = 0;
        int connectDoneKeyIndex = 0;
        while (connectDoneIndex < connectDoneText.length) {
            if (connectDoneKeyIndex >= 2) {
                connectDoneKeyIndex = 0;
            }
            connectDoneText[connectDoneIndex] ^= connectDoneKey[connectDoneKeyIndex];
            connectDoneIndex++;
            connectDoneKeyIndex++;
        }
        FileLogger.logInfo(logTag, new String(connectDoneText, StandardCharsets.UTF_8), true);
    }

    public BeamMicTracker getUserSession() {
        return userSession;
    }

    public ChatMessageLogger getSessionContext() {
        return sessionContext;
    }

    /**
     * Adds the given amount to the leave reporter's running total and logs the new total with the
     * increment. For example, 3000 plus 500 gives 3500.
     */
    @Override
    public void setCountdown(long countdown) {
        RoomLeaveReporter reporter = heartbeatStats;
        reporter.accumulatedTime += countdown;
        String tag = RoomLeaveReporter.reportEventName;
        StringBuilder builder = new StringBuilder();
        byte[] totalText = {};
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(tag,
                CommonHelper.appendStringLong(builder.append(decoder.decode(totalText, new byte[]{})).append(reporter.accumulatedTime)
                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                        .append(countdown),
                        decoder.decode(new byte[]{}, new byte[]{}), 0L), false);
    }

    public RoomFromType getFromType() {
        return fromType;
    }

    @Override
    public BeamRoomOperations getRoomPresenterHost() {
        return liveModule;
    }

    /**
     * Called from dispatchDestroy() after ON_DESTROY. It empties the ViewModel store first, then
     * sends leave-requested, stops IM, notifies the chat loader and sends leave-finished, in that
     * order, using the recorded leaveType.
     */
    @Override
    public void clear() {
        super.clear();
        eventDispatcher.dispatchLeaveRequested(leaveType);
        hideRoomViews();
        ((ChatCallback) ChatLoader.getInstance().payload).onItemClick(roomStateHolder);
        eventDispatcher.dispatchLeaveFinished(leaveType);
        CallbackRegistry.getInstance().dispatch(0,
                roomConfig, new ErrorReporter());
        // Resetting these lets a later openRoom() pass the isLoaded check and prepare again, and
        // stops notices from reaching the old page.
        isLoaded = false;
        roomPage = null;
    }

    /**
     * Can be called when no machine exists. Each step checks for null, and imStateMachine always
     * ends up null.
     */
    @Override
    public void hideRoomViews() {
        IMStats.getInstance().reset();
        // Unregistering before release() stops MessageBus from delivering events to a released
        // machine.
        if (null != imStateMachine && MessageBus.getDefault().isRegistered(imStateMachine)) {
            MessageBus.getDefault().unregister(imStateMachine);
        }
        if (null != imStateMachine) {
            imStateMachine.release();
        }
        imStateMachine = null;

        byte[] hiddenText = {};
        byte[] hiddenKey = {91, -90};
        int textLength = hiddenText.length;
        int keyLength = hiddenKey.length;
        int textIndex = 0;
        int keyIndex = 0;
        while (textIndex < textLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            hiddenText[textIndex] ^= hiddenKey[keyIndex];
            textIndex++;
            keyIndex++;
        }
        FileLogger.logInfo(logTag, new String(hiddenText, StandardCharsets.UTF_8), true);
    }

    @Override
    public String getRoomSubtitle() {
        return sessionId;
    }

    /**
     * Only records the reason. The leave events that carry it are dispatched later from clear().
     */
    @Override
    public void leaveRoom(RoomLeaveType leaveType) {
        this.leaveType = leaveType;
    }

    @Override
    public void dismissRoomViews() {

    }
}
