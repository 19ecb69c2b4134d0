/*
 * Base room fragment that binds presenter sub-managers to proxy objects and drives a module
 * manager from the fragment lifecycle. In onViewCreated each proxy is attached to one presenter
 * manager when a presenter exists and is added as a lifecycle observer, then the module manager
 * gets the root view. Lifecycle callbacks move the module manager through numeric states: 1 on
 * create, 2 after the view, 5 on start, 7 on resume, 5 again on pause, 4 on stop and -1 on
 * destroy. Room queries read through the presenter's user info manager and fall back to defaults
 * without a presenter, module lookups go by ModuleType name, and listener registration forwards to
 * the proxies. moduleManager is not assigned in this class, so a subclass must set it before
 * onCreate runs.
 */
package com.lorvavan.audio.room.max.ordinary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.common.follow.room.FollowRoomPresenter;
import com.lorvavan.audio.common.follow.user.FollowUserPresenter;
import com.lorvavan.audio.room.config.PageConfigObservableProxy;
import com.lorvavan.audio.room.core.module.ambientsound.AmbientSoundObservableProxy;
import com.lorvavan.audio.room.core.module.beam.RoomBeamDataManagerProxy;
import com.lorvavan.audio.room.core.module.messageflow.RoomMessageFlowDataManagerProxy;
import com.lorvavan.audio.room.home.BaseRoomEditFragment;
import com.lorvavan.audio.room.immessage.LiveMessageHandleProxy;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.LiveDataObservableProxy;
import com.lorvavan.audio.room.info.RoomUserInfoManagerProxy;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.letter.LetterMessageProxy;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.page.RoomLifecycleObservableProxy;
import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.livesdk.ChatFraSdk;
import com.lorvavan.user.fra.BaseFra;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;

import app.feed2.LiveBulletin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import gift2.BaseGiftPanelCallback;

import app.module.Module;
import app.module.ModuleHost;
import app.module.ModuleManager;

import app.ad.AdItem;

import app.model7.RoomState;

import app.room.listener.EmptyActivityCallbacks;

import app.room.presenter.RoomPageHost;

import app.config6.RoomService;

import app.modules.ChatEventConsumer;
import app.modules.ChatRequireConsumer;
import app.modules.ModuleHostDelegate;

import app.room.guide.AbstractRoomMessageListener;
import app.room.callback.BeamRoomOperations;
import app.chat.input.BaseChatInputHandler;
import app.keyboard.KeyboardHandler;
import activity.events.ActivityListener;
import chat.message.ChatMessageListener;
import app.chat3.MessageListCallback;
import app.chat3.ChatMessageStore;
import im.room.event.RoomEventListener;
import app.room.listener.RoomMessageListener;
import app.room.page.LifecycleObservable;
import app.chat.send.ChatMessageSender;
import app.room.beam.AudioBeamHost;
import app.room.emotion.RoomMessageListenerBase;
import app.http.params.DefaultConfig;
import app.permission.PermissionRequester;
import app.beam2.BeamCallback;
import app.ambient.AmbientSoundSource;
import app.chatroom.ChatMsgListenerAdapter;

/**
 * Room page host whose answers come from three places: the inherited presenter, the proxies below,
 * and modules looked up by ModuleType in moduleManager.
 */
public abstract class ChatFraBase extends ChatFraSdk
        implements RoomPageHost {

    /**
     * Bound to the presenter's room message manager in onViewCreated; observeJoinResult reads its
     * presenter field.
     */
    public final RoomLifecycleObservableProxy lifecycleProxy = new RoomLifecycleObservableProxy();
    /** The seat controller that the beam presenter attached (attachSelvaVan). */
    public com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan selvaVan;

    @Override
    public void attachSelvaVan(com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan selvaVan) {
        this.selvaVan = selvaVan;
    }

    /**
     * Each proxy exists from construction but is bound to a presenter manager only in
     * onViewCreated; the add*Listener methods register on these same instances whether or not they
     * are bound yet.
     */
    public final LiveMessageHandleProxy messageHandleProxy = new LiveMessageHandleProxy();
    public final LetterMessageProxy letterMessageProxy = new LetterMessageProxy();
    public final RoomUserInfoManagerProxy userInfoProxy = new RoomUserInfoManagerProxy();
    public final RoomBeamDataManagerProxy beamDataProxy = new RoomBeamDataManagerProxy();
    public final RoomMessageFlowDataManagerProxy messageFlowProxy = new RoomMessageFlowDataManagerProxy();
    public final LiveDataObservableProxy liveDataProxy =new LiveDataObservableProxy();
    public final PageConfigObservableProxy pageConfigProxy =new PageConfigObservableProxy();
    public final AmbientSoundObservableProxy ambientSoundProxy =new AmbientSoundObservableProxy();

    /**
     * Registered with pageConfigProxy in onViewCreated; onReset checks it for null.
     */
    public EmptyActivityCallbacks roomObserver = new EmptyActivityCallbacks();
    /**
     * getRoomPresenter and onReset cast this to ModuleHostDelegate, so any other ModuleHost type
     * here would throw ClassCastException there.
     */
    public ModuleHost roomDelegate;
    public ModuleManager moduleManager;
    /**
     * Latest non-null bulletin from onRoomEvent; read by getLiveManager and isGameActive.
     */
    public LiveBulletin gameState;
    public FollowRoomPresenter followRoomPresenter;
    public FollowUserPresenter followUserPresenter;

    /**
     * True only when the message input module is registered and has a presenter; false when
     * moduleManager is null, because getModule then returns null.
     */
    public final boolean isMessageInputShown() {
        BaseChatInputHandler handler = getModule(ModuleType.Message_Input);
        return handler != null && handler.hasPresenter();
    }

    @Override
    public void hideKeyboard() {

    }

    public final boolean isKeyboardShown() {
        KeyboardHandler masterKeyboardManager = getModule(ModuleType.Keyboard_Manager);
        return masterKeyboardManager != null && masterKeyboardManager.isKeyboardVisible();
    }

    @Override
    public void dismissRoomViews() {
        KeyboardHandler masterKeyboardManager = getModule(ModuleType.Keyboard_Manager);
        if (masterKeyboardManager != null) {
            masterKeyboardManager.hideKeyboard();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleManager.moveToState(1);
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        followRoomPresenter=new FollowRoomPresenter(new ChatEventConsumer(this));
        getLifecycle().addObserver(followRoomPresenter);
        followUserPresenter=new FollowUserPresenter(new ChatRequireConsumer(this));
        getLifecycle().addObserver(followUserPresenter);

        EmptyActivityCallbacks emptyActivityCallbacks = roomObserver;
        PageConfigObservableProxy pageConfigProxy = this.pageConfigProxy;
        // roomObserver is registered on pageConfigProxy here, before the proxy's
        // activityObservable is bound a few blocks below.
        pageConfigProxy.register(emptyActivityCallbacks);

        if (presenter != null) {
            lifecycleProxy.attachPresenter(presenter.getRoomMessageManager());
            getLifecycle().addObserver(lifecycleProxy);
        }

        if (presenter != null) {
            messageHandleProxy.attachHandler(presenter.getRoomEventManager());
            // getRoomId returns "" when the user info manager is missing, so the error handler may
            // receive an empty room id.
            messageHandleProxy.onErrorMessage(getRoomId());
            getLifecycle().addObserver(messageHandleProxy);
        }


        if (presenter != null) {
            letterMessageProxy.attach(presenter.getRoomDataManager());
            getLifecycle().addObserver(letterMessageProxy);
        }

        if (presenter != null) {
            userInfoProxy.attach(presenter.getUserInfoManager());
            // userInfoProxy is also added as a listener on liveDataProxy, before liveDataProxy
            // itself is bound to the room settings below.
            liveDataProxy.addListener(userInfoProxy);
            getLifecycle().addObserver(userInfoProxy);
        }

        if (presenter != null) {
            messageFlowProxy.attach(presenter.getMicManager());
            getLifecycle().addObserver(messageFlowProxy);
        }

        if (presenter != null) {
            // The assignment inside the expression stores the gift manager as the proxy's
            // activityObservable and registers the proxy's activityListener on that same object in
            // one step.
            PageConfigObservableProxy proxy = pageConfigProxy;
            (proxy.activityObservable = presenter.getRoomGiftManager()).register(proxy.activityListener);
            getLifecycle().addObserver(pageConfigProxy);
        }

        if (presenter != null) {
            // Same pattern: room settings become roomData and the proxy's roomObserver is
            // registered on them.
            LiveDataObservableProxy proxy = liveDataProxy;
            (proxy.roomData = presenter.getRoomSettings()).register(proxy.roomObserver);
            getLifecycle().addObserver(liveDataProxy);
        }

        if (presenter != null) {
            // Same pattern: the presenter host becomes the delegate and the proxy's beam status
            // listener is added to it.
            RoomBeamDataManagerProxy proxy = beamDataProxy;
            (proxy.delegate = presenter.getRoomPresenterHost()).addListener(proxy.mBeamStatusListener);
            getLifecycle().addObserver(beamDataProxy);
        }

        ModuleManager manager = moduleManager;
        // The root view is set before moving to state 2, so modules entering that state can find
        // it.
        manager.rootView = view;
        manager.moveToState(2);
        // Group 2 is created only after the manager has reached state 2.
        moduleManager.createGroup(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        moduleManager.moveToState(5);
    }

    @CallSuper
    @Override
    public void onResume() {
        // Resume is the highest state, 7; onPause drops it back to 5.
        super.onResume();
        moduleManager.moveToState(7);
    }

    @Override
    public void onPause() {
        super.onPause();
        moduleManager.moveToState(5);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop goes to 4, below the 5 used after start, so start and stop are not symmetric
        // values.
        moduleManager.moveToState(4);
    }

    @Override
    public void onDestroy() {
        // The presenter is cleared before super.onDestroy, so presenter-based getters return their
        // defaults (Visitor, "", null) during destruction; the module manager moves to -1 only
        // after super returns.
        presenter = null;
        VVGiftPlayerRuntime.releaseWrapper();
        super.onDestroy();
        moduleManager.moveToState(-1);
    }

    @Override
    public final <T extends Module> T getModule(ModuleType type) {
        ModuleManager manager = moduleManager;
        if (manager != null) {
            return manager.getModule(type.name(), true);
        }
        return null;
    }

    @Override
    public boolean isRoomActive() {
        return presenter != null && presenter.getUserInfoManager().isSelf();
    }

    @Override
    public boolean isVoiceRoom() {
        return false;
    }

    @Override
    public boolean isVideoRoom() {
        AudioBeamHost beamController = getModule(ModuleType.Beam);
        return beamController != null && beamController.isBeamOpen();
    }

    @Override
    public ModuleHostDelegate getRoomPresenter() {
        return (ModuleHostDelegate) roomDelegate;
    }

    @Override
    public RoomFromType getFromType() {
        return presenter != null ? presenter.getFromType() : null;
    }

    @Override
    public void setModuleHost(AdItem item) {

    }

    @Override
    public void showRoomLoading(boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResumeRoom() {

    }

    @Override
    public void finishRoom() {

    }

    @Override
    public void enterRoom(AdItem actItem, boolean isReconnect) {

    }

    @Override
    public RoomUserRole getUserRole() {
        // Without a presenter the user is treated as a Visitor.
        return presenter == null ? RoomUserRole.Visitor : presenter.getUserInfoManager().getUserRole();
    }

    @Override
    public BaseGiftPanelCallback getRoomUiType() {
        return getModule(ModuleType.Gift_Panel);
    }

    @Override
    public AbstractRoomMessageListener getRoomSubtitle() {
        return getModule(ModuleType.GuideManager);
    }

    @Override
    public RoomState getRoomInfo() {
        if (presenter == null) {
            return null;
        }
        IRoomUserInfoManager manager = presenter.getUserInfoManager();
        return manager.getRoomState();
    }

    @Override
    public AudioBeamHost getDialogController() {
        return getModule(ModuleType.Beam);
    }

    @Override
    public DefaultConfig getPageController() {
        return getModule(ModuleType.LuckeySpin);
    }

    @Override
    public BeamRoomOperations getRoomPresenterHost() {
        return beamDataProxy;
    }

    @Override
    public AdItem getRoomAction() {
        return null;
    }

    @Override
    public String getRoomTag() {
        // Uses the user id as the tag; "" without a presenter.
        return presenter == null ? "" : presenter.getUserInfoManager().getUserId();
    }

    @Override
    public BaseChatInputHandler getGiftPanel() {
        return getModule(ModuleType.Message_Input);
    }


    @Override
    public ChatMsgListenerAdapter getPkManager() {
        return null;
    }

    @Override
    public ChatMessageStore getMicPresenter() {
        return messageFlowProxy;
    }

    @Override
    public void addRoomCallback(RoomMessageListener l) {
        liveDataProxy.addListener(l);
    }

    @Override
    public void removeRoomCallback(app.room.listener.RoomEventListener l) {
        userInfoProxy.addListener(l);
    }

    @Override
    public RoomService getVisitorManager() {
        return presenter;
    }

    @Override
    public void onReset() {
        if (roomObserver != null) {
            FragmentManager fm = getChildFragmentManager();
            RoomUserInfoManagerProxy manager = userInfoProxy;
            ModuleHostDelegate delegate = (ModuleHostDelegate) roomDelegate;
            if (fm != null && manager != null) {
                manager.getUserRole();
                int mode = BaseRoomEditFragment.DEFAULT_MODE;
            }
        }
    }

    @Override
    public FollowUserPresenter getFollowPresenter() {
        return followUserPresenter;
    }

    @Override
    public String getRoomId() {
        if (presenter != null) {
            IRoomUserInfoManager manager = presenter.getUserInfoManager();
            if (manager != null) {
                return manager.getRoomId();
            }
        }
        return "";
    }

    @Override
    public void addPageListener(BeamCallback l) {
        beamDataProxy.addListener(l);
    }

    @Override
    public void addUserListener(RoomEventListener l) {
        letterMessageProxy.addListener(l);
    }

    @Override
    public void addRoomListener(ChatMessageListener l) {
        messageHandleProxy.addListener(l);
    }

    @Override
    public void addActivityListener(ActivityListener l) {
        pageConfigProxy.register(l);
    }

    @Override
    public void addGiftListener(MessageListCallback l) {
        messageFlowProxy.addListener(l);
    }

    @Override
    public IRoomUserInfoManager getUserManager() {
        return userInfoProxy;
    }

    @Override
    public void observeJoinResult(@NonNull LifecycleOwner owner, @NonNull Observer<Pair<RoomState, RoomJoinRequest.JoinResult>> observer) {
        LifecycleObservable observable = lifecycleProxy.presenter;
        if (observable != null) {
            observable.observe(owner, observer);
        }
    }

    @Override
    public BaseFra getBaseFragment() {
        return this;
    }

    @Override
    public RoomMessageListenerBase getStateMachine() {
        return getModule(ModuleType.Emotion);
    }

    @Override
    public PermissionRequester getAudioController() {
        return presenter != null ? presenter.getRoomState() : null;
    }

    @Override
    public IRoomUserInfoManager getUserInfoManager() {
        return userInfoProxy;
    }

    @Override
    public RoomInfo.RoomType getRoomType() {
        return roomType;
    }

    @Override
    public ChatMessageSender getGameManager() {
        return presenter != null ? presenter.getSeatManager() : null;
    }

    @Override
    public LiveBulletin getLiveManager() {
        return gameState;
    }

    @Override
    public void onRoomEvent(LiveBulletin data) {
        // XOR-decodes a string whose result is not used
        byte[] encoded = {-56, -71, -49, -118, -46, -72, -34, -77, -14, -78, -35, -77};
        byte[] key = {-69, -36};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        // A null event keeps the previous bulletin instead of clearing it.
        if (data != null) {
            gameState = data;
        }
    }

    @Override
    public AmbientSoundSource getAudioHost() {
        return ambientSoundProxy;
    }

    public boolean isGameActive() {
        // True only when a bulletin has been received and it reports itself special.
        LiveBulletin bulletin = gameState;
        return bulletin != null && bulletin.isSpecial();
    }

    public long lastUpdateTime;
    public static final int DEFAULT_FLAG;

    static {
        // DEFAULT_FLAG is a blank final, so it must be assigned exactly once in this static block.
        DEFAULT_FLAG = 0;
        // XOR-decodes a string whose result is not used
        byte[] encoded = {-60, 16, -26, 12, -63, 10, -26, 58, -26, 11, -30};
        byte[] key = {-121, 120};
        int index = 0;
        int keyIndex = 0;
        while (index < 11) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

}
