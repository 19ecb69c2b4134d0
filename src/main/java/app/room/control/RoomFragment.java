/*
 * Runs one room page as a fragment, from attach through teardown. onAttach gets a room view host
 * from the shared RoomManagerCache for roomParam, and onCreateView then either wires the room at
 * once through initRoom or shows the loading view and requests the room detail. initRoom points
 * each long-lived proxy field at a part of that host, registers the proxies as lifecycle observers
 * and places the chat child fragment. Every exit funnels through scheduleLeave,
 * exitRoomWithOperate and releaseRoom, which share mainHandler for delayed steps and set hasExited
 * so onDestroy does not leave a second time. roomParam is read in onAttach and dereferenced in
 * onCreateView, so it must be assigned before the fragment is attached.
 */
package app.room.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.RoomInfoCallback;
import com.lorvavan.audio.room.core.module.ambientsound.AmbientSoundObservableProxy;
import com.lorvavan.audio.room.core.module.beam.RoomBeamDataManagerProxy;
import com.lorvavan.audio.room.core.module.messageSend.RoomMessageSendManagerProxy;
import com.lorvavan.audio.room.core.module.messageflow.RoomMessageFlowDataManagerProxy;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.immessage.LiveMessageHandleProxy;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserInfoManagerProxy;
import com.lorvavan.audio.room.letter.LetterMessageProxy;
import com.lorvavan.audio.room.min.point.RoomMinimizePoint;
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.page.RoomLifecycleObservableProxy;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.ChatFraSdk;
import com.lorvavan.user.fra.BaseFra;

import activity.events.ActivityEventDispatcher;
import activity.events.ActivityListener;

import app.base3.ListenerAdapter;

import app.room.callback.BeamRoomOperations;

import chat.message.ChatMessageRegistry;

import callback.ChildFragmentCallback;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.modules.ModuleHostDelegate;

import app.context.AppGlobals;



import app.listener.registry.ListenerRegistry;

import app.logging4.FileLogger;

import app.chat.send.ChatMessageSender;

import app.model7.RoomState;

import app.room.listener.Navigator;

import app.permission.PermissionRequester;

import app.crash.PrefsStore;

import app.room.page.LifecycleObservable;

import app.room.callback2.ClearCallbacksRunnable;
import app.room.callback2.EmptyChatListener;
import app.room.callback2.EmptyRoomListener;
import app.room.callback2.NotSupportRoomRunnable;
import app.room.callback2.RoomLauncher;
import app.room.callback2.RoomRefHolder;
import app.room.callback2.EmptyBeamListener;
import app.room.callback2.RoomVisibilityCallback;

import im.room.event.RoomEventSource;
import app.chat3.ChatMessageStore;

import app.room.manager.RoomManagerApi;
import app.room.manager.RoomManagerCache;

import app.room.view.RoomViewHost;

import app.config6.RoomService;

import app.session4.SessionManager;

import api.task.DetailTask;

import app.live.config.ToastUtils;

import app.util5.DensityUtil;

import app.view2.DragBackLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The interface getters below hand out the proxy fields, which exist from construction, so callers
 * get the same objects before and after initRoom points them at the host.
 */
public class RoomFragment extends BaseFra
        implements RoomService, IRoomPage {

    /**
     * Produced once by the shared decoder in the static block and used as the tag for every
     * FileLogger call in this class.
     */
    public static final String logTag;


    // 房间
    public RoomManagerApi roomManager;

    /**
     * Bound to the main looper, so the delayed exit, activity finish and cleanup runnables all run
     * on the UI thread in post order.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final RoomLifecycleObservableProxy lifecycleProxy = new RoomLifecycleObservableProxy();
    public final LiveMessageHandleProxy liveMessageProxy = new LiveMessageHandleProxy();
    public final LetterMessageProxy letterProxy = new LetterMessageProxy();
    public final RoomUserInfoManagerProxy userInfoProxy = new RoomUserInfoManagerProxy();
    public final RoomBeamDataManagerProxy beamProxy = new RoomBeamDataManagerProxy();
    public final RoomMessageFlowDataManagerProxy messageFlowProxy = new RoomMessageFlowDataManagerProxy();
    public final RoomMessageSendManagerProxy messageSendProxy = new RoomMessageSendManagerProxy();
    public final Navigator navigator = new Navigator();
    /**
     * Receives activity results and configuration changes from this fragment, and releaseRoom
     * calls onDestroy2 on each of its listeners.
     */
    public final ActivityEventDispatcher moduleList = new ActivityEventDispatcher();
    /**
     * Registered into moduleList in initRoom, where its callback and host are also set, and
     * canSwipeBack reads that callback to show the exit dialog.
     */
    public final FloatingWindowHelper roomExitHelper = new FloatingWindowHelper();
    public final AmbientSoundObservableProxy ambientSoundProxy = new AmbientSoundObservableProxy();


    /**
     * Set by initRoom from roomParam.roomInfo.type and passed to the chat fragment and its
     * factory.
     */
    public RoomInfo.RoomType roomType;
    /**
     * May be replaced in onAttach by the cached host's room info when its seat is visible.
     */
    public RoomState roomParam;
    public RoomFromType fromType;
    public String roomId;
    /**
     * Chooses the onCreateView branch: false runs initRoom directly, true requests the room detail
     * again.
     */
    public boolean roomInfoLoaded;
    /**
     * Set by both release paths so onDestroy skips its own AutoDestroy leave.
     */
    public boolean hasExited = false;

    public String currentUid;
    public PermissionRequester pageHelper = new PermissionRequester(this);

    public final ListenerAdapter statsHolder = new ListenerAdapter();

    /**
     * Inflated only on the first onCreateView and kept afterwards, so a recreated view reuses the
     * same tree and slide setup.
     */
    public ViewGroup rootContainer = null;
    /**
     * Created in initRoom and null when the factory returns none, in which case canSwipeBack
     * returns false.
     */
    public ChatFraSdk chatFragment;

    public View loadingView;
    public DragBackLayout slideLayout;

    public RoomViewHost roomPresenter;

    static {
        StringDecoder instance = DecoderHolder.instance;
        byte[] tagData = {};
        logTag = instance.decode(tagData, new byte[]{});
        instance.decode(new byte[]{}, new byte[]{});
        instance.decode(new byte[]{}, new byte[]{});
        instance.decode(new byte[]{}, new byte[]{});
        instance.decode(new byte[]{}, new byte[]{});
    }

    public static void releaseWithoutClose(RoomFragment fragment, RoomLeaveType leaveType) {
        byte[] encoded = {};
        byte[] key = {-60, 80};
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed in place with the key, and the key index wraps after 2, so bytes 0,
        // 1, 2 use key[0], key[1], key[0]; the result is decoded as UTF-8 for the log line.
        while (index < encoded.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logInfo(logTag, new String(encoded, StandardCharsets.UTF_8), true);
        // roomPresenter is assigned in onAttach, so before attach only the UI reset is skipped and
        // the release still runs.
        if (fragment.roomPresenter != null) {
            fragment.roomPresenter.onUiTypeChanged(RoomUIType.Common);
        }
        // Unlike exitRoomWithOperate, this path does not release the cached manager, call
        // onLeaveFinished or close the floating window.
        fragment.releaseRoom(leaveType);
        // Marking the fragment as exited keeps onDestroy from scheduling an AutoDestroy leave
        // afterwards.
        fragment.hasExited = true;
    }

    @Override
    public Navigator getRoomSettings() {
        return navigator;
    }

    @Override
    public void enterRoom(Context context, String roomId, RoomFromType fromType) {
        // A null context returns before anything is left, so the current room keeps running.
        if (context == null) {
            return;
        }
        // Whether the old room exits now or after a delay depends on RoomLeaveType.isDirectClose
        // for SwitchOutRoom, so the new room may launch before the old one is closed.
        scheduleLeave(RoomLeaveType.SwitchOutRoom);

        RoomLauncher.openRoomById(context, roomId, fromType);
    }

    @Override
    public boolean canSwipeBack() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ChildFragmentCallback) {
                ChildFragmentCallback callback = (ChildFragmentCallback) fragment;
                if (callback.canSwipeBack()) {
                    return true;
                }
            }
        }
        if (chatFragment != null) {
            if (chatFragment != null && chatFragment.isAdded()) {
                chatFragment.isVideoRoom();
            }
            FloatingWindowHelper helper = roomExitHelper;
            FragmentActivity hostActivity = getActivity();
            RoomState state = roomParam;
            if (state != null) {
                RoomInfo info = state.roomInfo;
                String infoRoomId = info.roomId;
                ExitDialogArgs exitListener = new ExitDialogArgs(helper, hostActivity, infoRoomId, state);
                // The callback is assigned in initRoom, so a swipe before wiring shows no dialog
                // but is still consumed.
                if (helper.callback != null) {
                    int exitType = info.exitType;
                    // The cast holds because initRoom assigns a RoomHolder to this callback.
                    RoomHolder holder = (RoomHolder) helper.callback;
                    Fragment holderChat = holder.fragment.chatFragment;
                    // The room context is taken only from a chat fragment that is added, otherwise
                    // the dialog gets null.
                    ModuleHostDelegate exitInfo = holderChat != null && holderChat.isAdded()
                            ? holder.fragment.chatFragment.getRoomPresenter() : null;
                    RoomExitDialog dialog = new RoomExitDialog();
                    Bundle args = new Bundle();
                    // The room's exitType reaches the dialog through its argument Bundle under
                    // RoomExitDialog.argKey.
                    args.putInt(RoomExitDialog.argKey, exitType);
                    dialog.saveFragmentState(args);
                    dialog.host = exitListener;
                    dialog.roomContext = exitInfo;
                    FragmentManager manager;
                    // The dialog goes on the chat fragment's child manager when that fragment is
                    // added, otherwise on the holder fragment's child manager.
                    if (helper.callback != null) {
                        RoomHolder currentHolder = (RoomHolder) helper.callback;
                        Fragment currentChat = currentHolder.fragment.chatFragment;
                        manager = currentChat != null && currentChat.isAdded()
                                ? currentHolder.fragment.chatFragment.getChildFragmentManager()
                                : currentHolder.fragment.getChildFragmentManager();
                    } else {
                        manager = hostActivity.getSupportFragmentManager();
                    }
                    dialog.showDialog(manager, "");
                    // The Close minimize point is reported for this room once the dialog has been
                    // shown.
                    RoomMinimizePoint.report(infoRoomId, RoomMinimizePoint.Type.Close.getValue());
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void leaveRoom(RoomLeaveType leaveType) {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {6, 82};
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
        // The log text is the decoded prefix followed by leaveType's string form, and the actual
        // work is left to scheduleLeave.
        FileLogger.logInfo(logTag, builder.append(new String(encoded, StandardCharsets.UTF_8)).append(leaveType).toString(), true);
        scheduleLeave(leaveType);
    }

    @Override
    public ActivityEventDispatcher getRoomGiftManager() {
        return moduleList;
    }

    @Override
    public ChatMessageStore getMicManager() {
        return messageFlowProxy;
    }

    @Override
    public ChatMessageSender getSeatManager() {
        return messageSendProxy;
    }

    @Override
    public void showMessage(String text) {
        // Uses the AppGlobals context rather than getContext(), which a Fragment returns as null
        // once detached.
        ToastUtils.showToastText(AppGlobals.getContext(), text, Toast.LENGTH_SHORT);
    }

    @Override
    public IRoomUserInfoManager getUserInfoManager() {
        return userInfoProxy;
    }

    @Override
    public LifecycleObservable getRoomMessageManager() {
        return lifecycleProxy;
    }

    @Override
    public void showMessageRes(int resId) {
        ToastUtils.showToastRes(AppGlobals.getContext(), resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder builder = new StringBuilder();
        byte[] first = {};
        byte[] firstKey = {41, -32};
        int firstLength = first.length;
        int firstKeyLength = firstKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < firstLength) {
            if (keyIndex >= firstKeyLength) {
                keyIndex = 0;
            }
            first[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        // The message holds the first decoded label and requestCode, and the second label and
        // resultCode are appended when it is logged below.
        StringBuilder message = builder.append(new String(first, StandardCharsets.UTF_8)).append(requestCode);
        byte[] second = {};
        byte[] secondKey = {-15, 98};
        int secondLength = second.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            second[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        FileLogger.logInfo(logTag, message.append(new String(second, StandardCharsets.UTF_8)).append(resultCode).toString(), false);
        // Forwarded after logging so that every listener registered in moduleList, including
        // roomExitHelper once initRoom has run, sees the result.
        moduleList.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // This runs before super.onAttach. It takes the singleton cache as roomManager, which
        // exitRoomWithOperate later casts back, and gets or creates the host for the current
        // roomParam.
        RoomManagerCache cache = RoomManagerCache.Holder.INSTANCE;
        roomManager = cache;
        roomPresenter = cache.getOrCreateManager(getContext(), roomParam);
        // When the cached host's seat is visible, the fragment adopts the host's room info instead
        // of its own roomParam.
        if (roomPresenter.isSeatVisible()) {
            roomParam = roomPresenter.getRoomInfo();
        }
        // roomPresenter is non-null from here on, and onCreateView and initRoom depend on that.
        roomPresenter.onPageShown(this, RoomUIType.Common);
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Modules registered in moduleList receive configuration changes through this call.
        moduleList.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootContainer == null) {
            rootContainer = (ViewGroup) inflater.inflate(R.layout.ji, container, false);

            //缓存loading view
            loadingView = rootContainer.findViewById(R.id.cbk);
            //初始化view
            slideLayout = rootContainer.findViewById(R.id.btm);

            List<Rect> systemGestureExclusionRects = new ArrayList<>();
            // A strip from the left edge, 200 dp wide and the full screen height, is excluded from
            // system gestures. The exclusion API exists only from Android Q (API 29), hence the
            // version check.
            systemGestureExclusionRects.add(new Rect(0, 0, DensityUtil.dpToPx(200.0F), DensityUtil.getScreenHeight(getContext())));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                slideLayout.setSystemGestureExclusionRects(systemGestureExclusionRects);
            }

            View targetView = rootContainer.findViewById(R.id.als);
            // Dragging stays off until initRoom has placed the chat fragment into this target and
            // enabled it for non-game rooms.
            slideLayout.canDrag = false;
            slideLayout.setTargetView(targetView);
            slideLayout.setSlideCallback(new RoomRefHolder(this));

        }
        // The listener fires on the next layout, stores the container's height and on-screen Y in
        // DensityUtil's static fields, and removes itself. With top 0 and bottom 2000, height
        // becomes 2000.
        rootContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] location = new int[2];
                rootContainer.getLocationOnScreen(location);
                DensityUtil.height = bottom - top;
                DensityUtil.locationY = location[1];
                rootContainer.removeOnLayoutChangeListener(this);
            }
        });

        currentUid = SessionManager.instance.getSession().uid;

        // roomParam and its roomInfo are dereferenced here, so both must be set, normally before
        // onAttach.
        roomId = roomParam.roomInfo.roomId;
        if (TextUtils.isEmpty(roomId)) {
            releaseRoom(RoomLeaveType.NotSupportRoom);
        }
        // On the loaded path the loading view is shown and a DetailTask for the same room id is
        // sent. Its RoomInfoCallback gets the host's view model and a visibility callback holding
        // this fragment.
        if (!roomInfoLoaded) {
            initRoom();
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            DetailTask task = new DetailTask(roomParam.roomInfo.roomId, new RoomInfoCallback(roomPresenter.getRoomViewModel(), new RoomVisibilityCallback(this)));
            HttpManager.getInstance().send(task);
        }

        return rootContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {0, 107};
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
        FileLogger.logInfo(logTag, builder.append(new String(encoded, StandardCharsets.UTF_8)).append(getActivity()).toString(), true);
        // Only a fragment that has not already been released through an exit path reaches this
        // leave check.
        if (!hasExited) {
            boolean minimized = FloatingWindowHelper.isMinimized(AppGlobals.getContext());

            StringBuilder minimizedBuilder = new StringBuilder();
            byte[] minimizedEncoded = {};
            byte[] minimizedKey = {47, -117};
            int minimizedIndex = 0;
            int minimizedKeyIndex = 0;
            while (minimizedIndex < minimizedEncoded.length) {
                if (minimizedKeyIndex >= 2) {
                    minimizedKeyIndex = 0;
                }
                minimizedEncoded[minimizedIndex] ^= minimizedKey[minimizedKeyIndex];
                minimizedIndex++;
                minimizedKeyIndex++;
            }
            FileLogger.logInfo(logTag, minimizedBuilder.append(new String(minimizedEncoded, StandardCharsets.UTF_8)).append(minimized).toString(), true);
            // While the floating window reports minimized, no leave is scheduled here, so the room
            // is not released by this teardown.
            if (!minimized) {
                scheduleLeave(RoomLeaveType.AutoDestroy);
            }
        }

        // Posted 100 ms later on the main looper, so it runs after any immediate leave work done
        // above.
        mainHandler.postDelayed(new ClearCallbacksRunnable(this), 100L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {-24, -72};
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
        // This only logs the current activity, and the kept rootContainer is left in place for a
        // later onCreateView.
        FileLogger.logInfo(logTag, builder.append(new String(encoded, StandardCharsets.UTF_8)).append(getActivity()).toString(), true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {-110, 37};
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
        // This only logs the bundle and writes nothing into outState.
        FileLogger.logInfo(logTag, builder.append(new String(encoded, StandardCharsets.UTF_8)).append(outState).toString(), true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public RoomFromType getFromType() {
        return fromType;
    }

    /**
     * Steps run in order: releaseRoom, release of the cached manager for roomId, the host's
     * onLeaveFinished, closing the floating window, then marking the fragment as exited. The cast
     * needs onAttach to have assigned roomManager.
     */
    public final void exitRoomWithOperate(@NonNull RoomLeaveType leaveType, @NonNull FloatingWindowHelper.Operate floatingOperate) {
        byte[] encoded = {};
        byte[] key = {-71, -71};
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
        FileLogger.logInfo(logTag, new String(encoded, StandardCharsets.UTF_8), true);
        releaseRoom(leaveType);

        ((RoomManagerCache) roomManager).releaseManager(roomId);
        if (roomPresenter != null) {
            roomPresenter.onLeaveFinished(leaveType);
        }
        FloatingWindowHelper.closeRoom(getContext(), roomId, floatingOperate);
        hasExited = true;
    }


    @Override
    public PermissionRequester getRoomState() {
        return pageHelper;
    }

    @Override
    public BeamRoomOperations getRoomPresenterHost() {
        return beamProxy;
    }

    /**
     * The host is told to leave and reset its UI at once, and an error toast is shown if the leave
     * type asks for one. The fragment's own exit then runs now for direct-close types, or is
     * posted after getDelayTime() milliseconds.
     */
    public final void scheduleLeave(RoomLeaveType leaveType) {
        final RoomLeaveType leaveTypeFinal = leaveType;
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {-40, 119};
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
        FileLogger.logInfo(logTag, builder.append(new String(encoded, StandardCharsets.UTF_8)).append(leaveType).toString(), true);

        if (roomPresenter != null) {
            roomPresenter.leaveRoom(leaveType);
            roomPresenter.onUiTypeChanged(RoomUIType.Common);
        }
        // 是否提示错误内容
        if (leaveTypeFinal.isShowToast()) {
            String tip = RoomLeaveType.getErrTip(leaveTypeFinal);
            ToastUtils.showToastText(AppGlobals.getContext(), tip, Toast.LENGTH_SHORT);
        }
        // Each call posts its own exit, and nothing here cancels one posted earlier, so repeated
        // calls can run exitRoomWithOperate more than once.
        if (RoomLeaveType.isDirectClose(leaveType)) {
            exitRoomWithOperate(leaveTypeFinal, FloatingWindowHelper.Operate.CloseRoom);
        } else {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    exitRoomWithOperate(leaveTypeFinal, FloatingWindowHelper.Operate.CloseRoom);
                }
            };

            // postDelayed takes milliseconds, so a delay of 500 runs the exit half a second later.
            long delay = leaveType.getDelayTime();

            mainHandler.postDelayed(action, delay);

        }
    }

    @Override
    public RoomEventSource getRoomDataManager() {
        return letterProxy;
    }

    public final void initRoom() {
        roomType = RoomInfo.RoomType.getRoomType(roomParam.roomInfo.type);
        // An unsupported type logs an exception carrying the type value, shows a toast and posts
        // NotSupportRoomRunnable after 1500 ms. It returns before any proxy is wired or any chat
        // fragment is created.
        if (!RoomInfo.RoomType.isSupportRoomType(roomType)) {
            RoomInfo.RoomType unsupportedType = roomType;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] key = {52, 105};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            String exp = builder.append(new String(encoded, StandardCharsets.UTF_8)).append(unsupportedType.getType()).toString();
            FileLogger.logException(logTag, new Exception(exp), true);

            ToastUtils.showToastRes(getContext(), R.string.bcf, Toast.LENGTH_SHORT);
            mainHandler.postDelayed(new NotSupportRoomRunnable(this), 1500L);
            return;
        }
        TextUtils.equals(currentUid, roomParam.userInfo.uid);
        // Existing room views are dismissed before the room opens. The last argument is true on
        // onCreateView's first-load branch, where roomInfoLoaded is false.
        roomPresenter.dismissRoomViews();
        roomPresenter.openRoom(roomParam, roomType, fromType, !roomInfoLoaded);
        // 代理生命周期
        lifecycleProxy.attachPresenter(roomPresenter.getLeaveHandler());
        // Each proxy is first pointed at its part of the host and then added as an observer, so it
        // follows this fragment's lifecycle.
        getLifecycle().addObserver(lifecycleProxy);

        liveMessageProxy.attachHandler(roomPresenter.getSeatPanel());
        liveMessageProxy.onErrorMessage(roomId);
        getLifecycle().addObserver(liveMessageProxy);

        letterProxy.attach(roomPresenter.getMicPanel());
        getLifecycle().addObserver(letterProxy);

        // 用户
        userInfoProxy.attach(roomPresenter.getUserManager());
        // getRoomSettings callers reach user info through the proxy bound here.
        navigator.bindUserInfo(userInfoProxy);
        getLifecycle().addObserver(userInfoProxy);

        // 光束
        RoomBeamDataManagerProxy beam = beamProxy;
        BeamRoomOperations operations = roomPresenter.getRoomPresenterHost();
        // The delegate is assigned even when null, while the status listener is attached only to a
        // non-null host.
        beam.delegate = operations;
        if (operations != null) {
            operations.addListener(beam.mBeamStatusListener);
        }
        getLifecycle().addObserver(beamProxy);

        messageFlowProxy.attach(roomPresenter.getMicPresenter());
        getLifecycle().addObserver(messageFlowProxy);

        messageSendProxy.delegate = roomPresenter.getGameManager();
        getLifecycle().addObserver(messageFlowProxy);

        AmbientSoundObservableProxy soundProxy = ambientSoundProxy;
        (soundProxy.delegate = roomPresenter.getAudioHost()).addListener(soundProxy.callback);
        getLifecycle().addObserver(ambientSoundProxy);


        // bind
        moduleList.register(roomExitHelper);
        // callback and host point to the same RoomHolder, which canSwipeBack casts from callback.
        roomExitHelper.callback = roomExitHelper.host = new RoomHolder(this);
        getLifecycle().addObserver(roomExitHelper);


        StringBuilder initBuilder = new StringBuilder();
        byte[] initEncoded = {};
        byte[] initKey = {-99, -65};
        int initIndex = 0;
        int initKeyIndex = 0;
        while (initIndex < initEncoded.length) {
            if (initKeyIndex >= 2) {
                initKeyIndex = 0;
            }
            initEncoded[initIndex] ^= initKey[initKeyIndex];
            initIndex++;
            initKeyIndex++;
        }
        FileLogger.logInfo(logTag, initBuilder.append(new String(initEncoded, StandardCharsets.UTF_8)).append(roomParam).toString(), true);
        // The screen-on flag is set only while a host activity exists and the fragment is added.
        if (getActivity() != null && isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The factory can return null for a room type, which leaves the page without a chat child
        // and with dragging off.
        chatFragment = ChatFraSdk.create(roomType);
        if (chatFragment != null) {
            chatFragment.roomType = roomType;
            chatFragment.setPresenter(this);
            chatFragment.setListener(new EmptyChatListener(this));

            // commitAllowingStateLoss lets the replace go ahead even after state is saved, and the
            // checks keep it off a missing or finishing host.
            if (activity != null &&
                    isAdded() &&
                    !isHostFinishing()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.als, chatFragment)
                        .commitAllowingStateLoss();
                // Dragging is enabled only for non-game rooms, and only after the chat fragment
                // has been placed in the slide layout's target.
                boolean canDrag = !RoomInfo.RoomType.isGame(roomType);
                slideLayout.canDrag = canDrag;
            }
        }

        // These listeners are added at the end, after every delegate above has been wired.
        lifecycleProxy.addListener(new EmptyRoomListener(this));

        beamProxy.addListener(new EmptyBeamListener(this));

    }

    @Override
    public ChatMessageRegistry getRoomEventManager() {
        return liveMessageProxy;
    }

    public void releaseRoom(@NonNull RoomLeaveType leaveType) {

        ListenerRegistry registry = moduleList;
        // The size is read once, so listeners registered during the loop are not visited, and each
        // entry must be an ActivityListener for the cast.
        int size = registry.listeners.size();
        for (int i = 0; i < size; i++) {
            ((ActivityListener) registry.listeners.get(i)).onDestroy2();
        }

        // AutoDestroy is scheduled from onDestroy while the host is already being torn down, so
        // only other leave types post a finish.
        boolean notAutoClose = !RoomLeaveType.isAutoDestroy(leaveType);
        if (notAutoClose) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 10 ms later on the main looper, after the module callbacks above, and
                    // finishes the host activity with RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }, 10L);
        }

        PrefsStore preferences = PrefsStore.getInstance(activity);
        String sessionId = SessionManager.instance.getSessionId();
        // The key is the session id followed by the suffix, so session "abc" sets
        // "abc_room_exit_first" to true.
        preferences.putBooleanWithFlags(sessionId + "_room_exit_first", true);
    }
}
