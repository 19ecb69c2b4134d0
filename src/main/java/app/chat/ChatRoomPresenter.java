package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cylatix.live.MatchRoomType;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.module.messageflow.RoomMessageFlowDataManagerProxy;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.ChatFraSdk;
import com.lorvavan.user.fra.BaseFra;

import activity.events.ActivityEventDispatcher;
import app.app.base.VerticalViewPager;
import app.chat.send.ChatMessageSender;
import app.chat3.ChatMessageStore;
import app.chat.ui2.ChatSdkCallback;
import app.chat.ui2.EmptyCallback;
import app.common.utils.LiveRoomManager;
import app.common.utils.RoomEventHub;
import app.common.utils.RoomListener;
import app.config6.RoomService;
import app.context.AppGlobals;
import app.feed2.LiveBulletin;
import app.model7.RoomState;
import app.net.request2.DataRequest;
import app.permission.PermissionRequester;
import app.room.callback.BeamRoomOperations;
import app.room.callback2.RoomLauncher;
import app.room.listener.Navigator;
import app.room.manager.RoomManagerCache;
import app.room.page.LifecycleObservable;
import app.room.view.RoomViewHost;
import app.util3.RoomStateTracker;
import app.widget.SwipeScrollLayout;
import chat.message.ChatMessageRegistry;
import codec.DecoderHolder;
import im.room.event.RoomEventSource;

/**
 * One live room page of LiveRoomActivity's pager: it shows the room's cover until the stream's first frame,
 * joins the room's stream through LiveRoomManager, holds the room's chat fragment (ChatFraSdk) and moves to an
 * end state (ended, blocked, removed...) when the room tells it so. Its static starters open LiveRoomActivity on
 * a room. Callers name the room it shows bulletin, liveBulletin or roomInfo: setRoom sets all three.
 */
public class ChatRoomPresenter extends BaseFra implements RoomListener, ChatFraSdk.Listener,
        RoomModerationListener.Callback2, LMGLKitSurfaceView.LMGLKitViewListener, RoomService {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String CLOSE_EVENT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ENTRY_SOURCE = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** The page states that switchState and onRoomEvent are given. */
    public static final int STATE_ENDED = 0;
    public static final int STATE_BLOCKED = 4;

    /** The cover the starter was handed, shown until the first frame. */
    public static Bitmap pendingCover;

    /* the room */
    public LiveBulletin bulletin;
    public LiveBulletin liveBulletin;
    public LiveBulletin roomInfo;
    public Object lastInfo;
    public Object roomSession;

    /* page state */
    public boolean active;
    public boolean started;
    public boolean joined;
    public boolean isLeaving;
    public boolean exited;
    public boolean exiting;
    public boolean released;
    public boolean isPrepared;
    public boolean isFirstFrameShown;
    public boolean isWatching;
    public boolean isEnded;
    public boolean isKicked;
    public boolean closed;
    public boolean blocked;
    public boolean needsRefresh = true;
    public boolean refreshEnabled;
    public boolean loadingStarted;
    public boolean loadReady;
    public boolean loadFailed;
    public int state = -1;
    public int stateReason;
    public int mode;

    /* views */
    public ImageView coverView;
    public View maskView;
    public ViewGroup previewContainer;
    public SwipeScrollLayout swipeLayout;
    public LMGLKitSurfaceView surfaceView;
    public LMDialogFragmentProxy dialogProxy;
    public VerticalViewPager viewPager;

    /* helpers */
    public Activity hostActivity;
    public BaseFra childFragment;
    public ChatFraSdk chatFragment;
    public ChatRoomHolder holder = new ChatRoomHolder(this);
    public KeywordSuggester keywordSuggester = new KeywordSuggester(new KeywordCallback(this));
    public RoomStateTracker stateTracker;
    /** The room's view host and message flow, which the video chat fragment reaches through this page. */
    public RoomViewHost viewHost;
    public final RoomMessageFlowDataManagerProxy messageFlow = new RoomMessageFlowDataManagerProxy();
    /** What the page hands its chat fragment as the room's service, beside the view host's managers. */
    public final ActivityEventDispatcher activityEvents = new ActivityEventDispatcher();
    public final Navigator navigator = new Navigator();
    public final PermissionRequester permissions = new PermissionRequester(this);
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finishPage();
        }
    };

    /**
     * The seat update that arrived for this page (its type and result), kept until the chat fragment can take it:
     * its view set up, the fragment turns forwarding on (AudienceControlFragment) and takes the kept update.
     */
    public static class ChatRoomHolder {
        public final ChatRoomPresenter presenter;
        public boolean forwardEnabled;
        public int index = -1;
        public int pendingType = -1;
        public DataRequest.Result2 result;

        public ChatRoomHolder(ChatRoomPresenter presenter) {
            this.presenter = presenter;
        }
    }

    public interface SwitchListener {
        ChatRoomPresenter getPresenter();
    }

    /** The keyword suggester's callback: the page it suggests for. */
    public static class KeywordCallback implements KeywordSuggester.Callback, SwitchListener {
        public final ChatRoomPresenter presenter;

        public KeywordCallback(ChatRoomPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public ChatRoomPresenter getPresenter() {
            return presenter;
        }
    }

    /* starters */

    /**
     * Opens LiveRoomActivity on a room of a list: the page type, the list's key and its pick type go with it
     * (an empty key makes the activity key the list by its pick type).
     */
    public static void startLiveRoom(Object from, LiveBulletin bulletin, Bitmap cover, int pageType,
                                     String listKey, int pickType) {
        if (bulletin == null) {
            return;
        }
        Context context = from instanceof Context ? (Context) from : AppGlobals.getContext();
        Intent intent = new Intent(context, LiveRoomActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(DecoderHolder.decode(new byte[]{}, new byte[]{}), pageType);
        intent.putExtra(DecoderHolder.decode(new byte[]{}, new byte[]{}), pickType);
        intent.putExtra(DecoderHolder.decode(new byte[]{}, new byte[]{}), listKey == null ? "" : listKey);
        intent.putExtra(DecoderHolder.decode(new byte[]{}, new byte[]{}), bulletin);
        pendingCover = cover;
        context.startActivity(intent);
    }

    public static void openRoom(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                                int position, String listKey, int pickType, int pickType2, int offset, int observerId) {
        startLiveRoom(activity, bulletin, cover, pageType, listKey, pickType);
    }

    public static void startRoom(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                                 int position, String listKey, int pickType, int pickType2, int offset, int observerId) {
        startLiveRoom(activity, bulletin, cover, pageType, listKey, pickType);
    }

    public static void shareVideo(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                                  int position, String listKey, int pickType, int pickType2, int offset, int observerId) {
        startLiveRoom(activity, bulletin, cover, pageType, listKey, pickType);
    }

    public static void openChat(Object from, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                                int position, String listKey, int pickType, int pickType2, int offset, int observerId) {
        startLiveRoom(from, bulletin, cover, pageType, listKey, pickType);
    }

    public static void share(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                             int position, int pickType, int pickType2, int offset, Object extra) {
        startLiveRoom(activity, bulletin, cover, pageType, "", pickType);
    }

    public static void showItem(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                                int position, int pickType, int pickType2, int offset, Object extra) {
        startLiveRoom(activity, bulletin, cover, pageType, "", pickType);
    }

    public static void openItem(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int pageType,
                                int position, byte pickType, byte pickType2) {
        startLiveRoom(activity, bulletin, cover, pageType, "", pickType);
    }

    public static void launch(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover, int channelId,
                              int position, String listKey, int flag, int likeStatus, String extra, int pageType,
                              int pickType, int offset, Object extra2, Runnable onClose) {
        startLiveRoom(activity, bulletin, cover, pageType, listKey, pickType);
    }

    public static void shareBulletin(Activity activity, LiveBulletin bulletin, Object source, Bitmap cover,
                                     int channelId, int position, String listKey, int flag, int likeStatus,
                                     String extra, int pageType, int pickType, int offset, Object extra2,
                                     int requestId) {
        startLiveRoom(activity, bulletin, cover, pageType, listKey, pickType);
    }

    /** The chat SDK fragment is ready: a load that waited for it goes on. */
    public static void setSdkReady(ChatRoomPresenter presenter, boolean ready) {
        presenter.loadReady = ready;
        if (ready && presenter.loadingStarted && presenter.chatFragment != null) {
            presenter.chatFragment.onRoomEvent(presenter.roomInfo);
        }
    }

    /* the page */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sc_chat_room, container, false);
            previewContainer = rootView.findViewById(R.id.sc_preview);
            coverView = rootView.findViewById(R.id.sc_cover);
            maskView = rootView.findViewById(R.id.sc_mask);
            swipeLayout = rootView.findViewById(R.id.sc_swipe);
            swipeLayout.setViewScrollListener(new EmptyCallback(this));
        }
        refreshUi();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (active && !started && roomInfo != null) {
            enterRoom();
        }
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    public void setRoom(LiveBulletin room) {
        bulletin = room;
        liveBulletin = room;
        roomInfo = room;
    }

    public void bindBulletin(LiveBulletin room) {
        setRoom(room);
        active = true;
        refreshUi();
    }

    public void bindRoom(LiveBulletin room) {
        setRoom(room);
        refreshUi();
    }

    /** Shows the cover (the starter's picture) over the stream until its first frame. */
    public void refreshUi() {
        if (coverView == null) {
            return;
        }
        if (pendingCover != null) {
            coverView.setImageBitmap(pendingCover);
        }
        coverView.setVisibility(isFirstFrameShown ? View.GONE : View.VISIBLE);
    }

    public boolean isActive() {
        return active && isAdded();
    }

    public boolean isRoomClosed() {
        return closed;
    }

    /** Starts the page on its room: clears the last room's state, joins the stream and loads the chat. */
    public void enterRoom() {
        if (roomInfo == null) {
            roomInfo = bulletin;
        }
        resetState();
        started = true;
        isLeaving = false;
        exited = false;
        loadingStarted = true;
        startLoad();
        if (!joined) {
            applyRoomData(true);
        }
    }

    public void resetState() {
        released = false;
        loadFailed = false;
        isEnded = false;
        isKicked = false;
        closed = false;
        state = -1;
        stateReason = 0;
    }

    /**
     * Takes the room's controller and opens the room in it as the room pages do, with its message store behind
     * the page's message flow, and puts the room's chat fragment on the page with the page as its room service;
     * setSdkReady tells when it is ready.
     */
    public void startLoad() {
        isWatching = true;
        if (viewHost == null && roomInfo != null) {
            RoomState state = new RoomState();
            state.roomInfo.roomId = roomInfo.roomId;
            state.userInfo.uid = roomInfo.anchorId;
            viewHost = RoomManagerCache.Holder.INSTANCE.getOrCreateManager(getContext(), state);
            viewHost.openRoom(state, RoomInfo.RoomType.VIDEO, RoomFromType.Default, true);
            // the controller leaves a video room's chat room to its page: the page joins it
            viewHost.showRoomMenu();
            messageFlow.attach(viewHost.getMicPresenter());
        }
        if (chatFragment == null && isAdded() && rootView != null) {
            ChatFraSdk fragment = ChatFraSdk.create(RoomInfo.RoomType.VIDEO);
            if (fragment != null) {
                fragment.setPresenter(this);
                fragment.listener = this;
                fragment.setListener(new ChatSdkCallback(this));
                chatFragment = fragment;
                childFragment = fragment;
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.sc_chat_container, fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /** Joins the room's stream, drawn into the preview container. */
    public void applyRoomData(boolean newRoom) {
        LiveBulletin room = roomInfo;
        if (room == null || getContext() == null) {
            return;
        }
        RoomEventHub.register(this);
        if (surfaceView == null) {
            surfaceView = new LMGLKitSurfaceView(getContext());
        }
        surfaceView.setEventListener(this);
        LiveRoomManager manager = LiveRoomManager.getInstance();
        manager.attachView(previewContainer, surfaceView);
        manager.roomType = MatchRoomType.LIVE_ROOM;
        manager.enterRoom(room.roomId, room.anchorId, LMStreamType.LINKV, null, false);
        joined = true;
        isPrepared = true;
    }

    /* the room's service: the view host's managers, as the chat fragment reads them */

    @Override
    public void enterRoom(Context context, String roomId, RoomFromType from) {
        if (context != null) {
            RoomLauncher.openRoomById(context, roomId, from);
        }
    }

    @Override
    public RoomFromType getFromType() {
        return RoomFromType.Default;
    }

    @Override
    public RoomEventSource getRoomDataManager() {
        return viewHost.getMicPanel();
    }

    @Override
    public ChatMessageRegistry getRoomEventManager() {
        return viewHost.getSeatPanel();
    }

    @Override
    public ChatMessageStore getMicManager() {
        return messageFlow;
    }

    @Override
    public ChatMessageSender getSeatManager() {
        return viewHost.getGameManager();
    }

    @Override
    public ActivityEventDispatcher getRoomGiftManager() {
        return activityEvents;
    }

    @Override
    public Navigator getRoomSettings() {
        return navigator;
    }

    @Override
    public IRoomUserInfoManager getUserInfoManager() {
        return viewHost.getUserManager();
    }

    @Override
    public LifecycleObservable getRoomMessageManager() {
        return viewHost.getLeaveHandler();
    }

    @Override
    public PermissionRequester getRoomState() {
        return permissions;
    }

    @Override
    public BeamRoomOperations getRoomPresenterHost() {
        return viewHost.getRoomPresenterHost();
    }

    /** Leaves the room's stream and lets go of what the page holds for it. */
    public void destroy() {
        if (released) {
            return;
        }
        released = true;
        joined = false;
        isWatching = false;
        handler.removeCallbacks(timeoutRunnable);
        RoomEventHub.unregister(this);
        if (surfaceView != null && previewContainer != null) {
            LiveRoomManager.getInstance().detachView(previewContainer, surfaceView);
        }
        if (chatFragment != null) {
            chatFragment.onLeave();
        }
        if (viewHost != null) {
            viewHost.onLeaveFinished(RoomLeaveType.AutoDestroy);
            RoomManagerCache.Holder.INSTANCE.releaseManager(roomInfo != null ? roomInfo.roomId : null);
            viewHost = null;
        }
    }

    public void setPlayerActive(boolean playerActive) {
        active = playerActive;
        if (!playerActive && chatFragment != null) {
            chatFragment.onHidden();
        }
    }

    /** Loads the room again, when the page allows refreshing. */
    public void refresh(boolean force) {
        if (force || refreshEnabled) {
            destroy();
            enterRoom();
        }
    }

    public void finishPage() {
        exiting = true;
        Activity page = activity != null ? activity : hostActivity;
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    /**
     * The page moves to an end state: 0 the live ended, 4 the user was blocked, 6 and 7 removed from the room,
     * others the room cannot be watched; reason says why. The stream is left and the overlay shown.
     */
    public void switchState(int newState, int reason) {
        state = newState;
        stateReason = reason;
        isWatching = false;
        isEnded = true;
        if (newState == STATE_ENDED) {
            closed = true;
        } else if (newState >= STATE_BLOCKED) {
            isKicked = true;
            blocked = true;
        }
        if (joined) {
            LiveRoomManager.getInstance().leaveRoom();
            joined = false;
        }
        setOverlayVisible(true);
    }

    /** A moderation event from the room: its state and reason, with the names it carries. */
    public void onRoomEvent(int newState, String detail, int reason, String name, String adminName) {
        switchState(newState, reason);
    }

    public void switchMode(int newMode) {
        mode = newMode;
    }

    public boolean isOverlayShowing() {
        return maskView != null && maskView.getVisibility() == View.VISIBLE;
    }

    public void setOverlayVisible(boolean visible) {
        if (maskView != null) {
            maskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoadError() {
        loadFailed = true;
        isWatching = false;
        setOverlayVisible(true);
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    /** The room's seats changed: the chat fragment reads the room again. */
    public void refreshSeats(int count) {
        if (chatFragment != null) {
            chatFragment.onRoomEvent(roomInfo);
        }
    }

    /** The user's own seat was closed. */
    public void closeSeat() {
        if (chatFragment != null) {
            chatFragment.onReset();
        }
    }

    /* the stream's surface */

    @Override
    public void onLMGLKitViewCreated(Surface surface, int width, int height) {
        LiveRoomManager.getInstance().onSurfaceCreated(surface);
    }

    @Override
    public void onLMGLKitViewChanged(Surface surface, int width, int height) {
        LiveRoomManager.getInstance().onSurfaceChanged(surface);
    }

    @Override
    public void onLMGLKitViewDestroyed(Surface surface) {
        LiveRoomManager.getInstance().onSurfaceDestroyed(surface);
    }

    /* stream events */

    @Override
    public void onHostFirstFrame() {
        isFirstFrameShown = true;
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        setOverlayVisible(false);
    }

    @Override
    public void onLMStreamRoomCompleted(String type, String roomId, String userId) {
        switchState(STATE_ENDED, 0);
    }

    @Override
    public void onLMStreamRoomError(int code, String message, String type, String roomId, String userId) {
        showLoadError();
    }
}
