/*
 * Runs one match call through three stages, prepare, live video and end, by swapping fragments in
 * a single container. start either shows a confirm dialog for a type 2 call from a non-special
 * session or launches this activity with the source type, call type and call info as extras.
 * onCreate and onNewIntent pass those extras to handleIntent, which asks for notification
 * permissions before showPrepare picks the first fragment. Event-bus messages (match accept, call
 * end) and chat-listener callbacks then drive showVideoChat and showMatchEnd. callInfo, callType,
 * currentFragment and currentVid are shared by every stage, and the listeners registered in
 * onCreate are removed in onDestroy.
 */
package app.ui;

import app.ad.AdItem;
import app.api.SignInRequest;
import app.api.StatusRequest;
import app.bridge2.PermissionHelper;
import app.feed2.LiveBulletin;
import bus.EventBus;
import app.util5.EventCallback;
import app.chat.letter.ChatRoomActivity;
import codec.DecoderHolder;
import app.model9.IntBox;
import app.text.UiHelper;
import immersive.ImmersiveUtil;
import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;
import app.link2.MessageSession;
import app.common.utils.FilterDumpListener;
import app.common.utils.LiveRoomManager;
import app.log.FileLogger;
import app.floating2.MatchDialogManager;
import app.exposure.EventReporter;
import app.request6.MessageRequest2;
import app.model7.RoomState;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.dispatch3.TaskInfo;
import app.util4.AppUtils;
import app.ui7.FloatingActivity;
import app.videochat.listeners.CallSuccessRunnable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchAcceptMsg;
import com.lorvavan.videochat.dialog.MatchCallConfirmDialog;
import com.lorvavan.videochat.fragment.VideoChatFragment;
import com.lorvavan.videochat.fragment.VideoChatMatchEndFragment;
import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;
import com.lorvavan.videochat.msg.VideoChatEndMsg;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchCallActivity extends FloatingActivity implements ChatMessageListener, FilterDumpListener {

    /**
     * Tag for the FileLogger and UiHelper file logs written by this activity.
     */
    public static final String TAG3 = DecoderHolder.decoder.decode(new byte[]{-37, 28}, new byte[]{});
    /**
     * The three extra keys are assigned in the static initializer at the end of the class, so
     * start, which writes them, and handleIntent and onNewIntent, which read them, use the same
     * keys.
     */
    public static final String EXTRA_SOURCE_TYPE;
    public static final String EXTRA_CALL_TYPE;
    public static final String EXTRA_CALL_INFO;

    /**
     * Kept so that showVideoChat can remove the prepare stage once the call goes live.
     */
    public VideoChatPrepareFragment prepareFragment;
    /**
     * Type 1 goes straight to video, type 4 goes to video with cleanImage, type 3 reports a share
     * before the prepare stage, and every other value gets the prepare stage. The default of 1 is
     * overwritten by handleIntent, which reads 0 when the extra is missing.
     */
    public int callType = 1;
    /**
     * Holds the source-type extra and is handed on to the prepare fragment.
     */
    public int prepareMode = 0;
    /**
     * The last live fragment created. It stays set after currentFragment moves to the end
     * fragment, so showMatchEnd can still stop and remove it.
     */
    public VideoChatFragment videoChatFragment;
    /**
     * Whatever currently sits in container R.id.azi. The instanceof checks on it decide how
     * incoming messages are handled.
     */
    public Fragment currentFragment;
    /**
     * Not null once handleIntent has run, because a missing extra is replaced by an empty AdItem.
     * Its appName is the peer id compared with incoming vids.
     */
    public AdItem callInfo;
    /**
     * Set to true by every onFilterReset call; only the first call can start a surface attach.
     * showVideoChat copies it into needsRestart.
     */
    public boolean backPressed = false;
    public boolean rationaleAllowed = true;

    /**
     * appName of the call currently on screen. showVideoChat returns at once when the value is
     * unchanged, and onDestroy clears it.
     */
    public String currentVid = "";
    /**
     * Set by sendEndCall. After that, the MatchAcceptMsg handler ignores further accepts.
     */
    public AtomicBoolean callEnded = new AtomicBoolean(false);

    /**
     * The listener of the paid call's confirm dialog: what the confirmed call is started with (the dialog reads
     * these fields to start it; the call type of the confirmed call is 1).
     */
    public abstract static class ConfirmAction implements MatchCallConfirmDialog.ConfirmListener {
        public final android.content.Context context;
        public final int source;
        /**
         * start fills this with the call cost.
         */
        public final int cancelSource;
        public final int launchExtra = 1;
        public final AdItem matchInfo;
        /**
         * start fills this with its clearTask flag. When clearTask is true, the launch intent gets
         * no CLEAR_TOP.
         */
        public final boolean skipClearTop;

        public ConfirmAction(android.content.Context context, int source, int cancelSource, AdItem matchInfo, boolean skipClearTop) {
            this.context = context;
            this.source = source;
            this.cancelSource = cancelSource;
            this.matchInfo = matchInfo;
            this.skipClearTop = skipClearTop;
        }
    }

    /**
     * Example: start(a, 1, 2, 5, info, false) from a non-special session records saveCounts(5,
     * 330) and shows the dialog. Confirming calls start(a, 1, 1, 5, info, false), which builds an
     * intent with call type 1 and CLEAR_TOP. The dialog is therefore shown only once per request.
     * A null activity does nothing.
     */
    public static void start(Activity activity, int sourceType, int callType, int callCost, AdItem matchInfo, boolean clearTask) {
        if (activity == null) {
            return;
        }
        // The stack trace in the log records which code path asked for the call.
        AppUtils.logWithTag(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + callType + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + Log.getStackTraceString(new Throwable()));

        if (callType == 2 && !SessionManager.instance.getSession().isSpecial()) {
            EventReporter.saveCounts(callCost, 330);
            MatchCallConfirmDialog dialog = new MatchCallConfirmDialog(activity, matchInfo, new ConfirmAction(activity, sourceType, callCost, matchInfo, clearTask) {
                @Override
                public void confirm(boolean confirm, AdItem matchInfo) {
                    // The dialog can answer after the activity started finishing, so launching is
                    // skipped in that case.
                    if (activity.isFinishing()) {
                        return;
                    }

                    if (confirm) {
                        start(activity, sourceType, 1, callCost, matchInfo, clearTask);
                    }
                }
            });
            dialog.show();
        } else {
            Intent activeIntent = new Intent(activity, MatchCallActivity.class);
            activeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!clearTask) {
                activeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            activeIntent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
            activeIntent.putExtra(EXTRA_CALL_TYPE, callType);
            activeIntent.putExtra(EXTRA_CALL_INFO, matchInfo);
            activity.startActivity(activeIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the activity from being registered twice on the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Subscribes to chat callbacks such as onMatchTaskSchedule and onVideoChatCallSuccess. The
        // subscription is undone in onDestroy.
        LetterNotifier.getInstance().addListener(this, true);

        LiveRoomManager.getInstance().notifyStreamStart();
        // Subscribes to onFilterReset. The subscription is undone in onDestroy.
        LiveRoomManager.getInstance().addFilterListener(this);

        // The layout must contain R.id.azi, the container every stage is placed into.
        setContentView(R.layout.bf);
        handleIntent(getIntent());
        MatchDialogManager.getInstance().release(true);
    }

    /**
     * Rules for a new intent: an intent without call info or title is ignored, and so is one with
     * the same title as the current call. A new title replaces callInfo. Type 4 stops the current
     * stream with true and goes straight to video with cleanImage. Any other type stops it with
     * false and reruns handleIntent, which checks permissions and then shows the prepare stage.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdItem matchInfo = intent.getParcelableExtra(EXTRA_CALL_INFO);
        if (matchInfo == null || matchInfo.title == null) {
            return;
        }
        if (callInfo != null && callInfo.title != null && callInfo.title.equals(matchInfo.title)) {
            return;
        }
        this.callInfo = matchInfo;
        this.callType = intent.getIntExtra(EXTRA_CALL_TYPE, 0);
        AppUtils.logWithTag(xorDecode(new byte[]{}, new byte[]{-119, 49}), xorDecode(new byte[]{}, new byte[]{-54, -105}) + callType);

        LiveRoomManager.getInstance().notifyStreamStart();

        if (callType == 4) {
            if (videoChatFragment != null) {
                videoChatFragment.stopStreaming(true);
            }
            showVideoChat(true);
        } else {
            if (videoChatFragment != null) {
                videoChatFragment.stopStreaming(false);
            }
            handleIntent(intent);
        }
    }

    @Override
    public void onMessageReceived(MessageSession message) {

    }

    @Override
    public void onUserJoined(TaskInfo joinRoomBean, MessageRequest2 joinUserInfo) {

    }

    @Override
    public void onUserUpdated(TaskInfo joinRoomBean, MessageRequest2 joinUserInfo) {

    }

    @Override
    public void onUserBlocked(UserBlockMessage message) {

    }

    @Override
    public void onSystemMessage(LetterSysMsgContent systemMessageContent) {

    }

    @Override
    public void onGameInvite(RoomInviteGameMessage inviteGameMessage) {

    }

    @Override
    public void onFollowMessage(ChatFollowMsg followMsg) {

    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {

    }

    @Override
    public void onRoomInvite(RoomInviteMessage message) {

    }

    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg message) {
        // Every non-null task-schedule message is marked intercepted while this activity listens.
        if (message != null) {
            message.setInterceptMsg(true);
        }
    }

    /**
     * In the prepare stage the message is only intercepted. In the live stage, a message whose
     * match-user status is not 1 runs CallSuccessRunnable on the fragment's handler, but only
     * while the room is live; the message is intercepted in both cases. With no current fragment
     * nothing happens.
     */
    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg message) {
        if (message != null && currentFragment != null) {
            if (currentFragment instanceof VideoChatPrepareFragment) {
                message.setInterceptMsg(true);
            } else if (currentFragment instanceof VideoChatFragment) {
                xorDecode(new byte[]{}, new byte[]{-30, -58});
                xorDecode(new byte[]{}, new byte[]{-96, 48});
                message.isInterceptMsg();

                VideoChatFragment videoChatFragment = (VideoChatFragment) currentFragment;
                if (videoChatFragment.roomState != null) {
                    if (message != null && message.getMatchUserDetailsBean() != null && message.getMatchUserDetailsBean().status != 1) {
                        if (videoChatFragment.roomState.isLive()) {
                            videoChatFragment.handler.post(new CallSuccessRunnable(videoChatFragment, message));
                        }
                    }
                }

                message.setInterceptMsg(true);
            }
        }
    }

    @Override
    public void onFilterReset() {
        // Only the first reset, and only while a visible live fragment is current, restarts the
        // surface attach. Later resets just keep the flag true.
        if (!backPressed) {
            if (currentFragment != null && currentFragment instanceof VideoChatFragment) {
                if (currentFragment.isVisible()) {
                    ((VideoChatFragment) currentFragment).startSurfaceAttach();
                }
            }
        }
        backPressed = true;
    }

    /**
     * Sends title, adId and appName as a SignInRequest. MatchRequestCallback posts the reply to
     * the main thread, where MatchResultRunnable applies it. isOpenChat becomes restartCall, which
     * relaunches with type 4 on success instead of showing video in place. matchInfo must be
     * non-null.
     */
    public void requestMatchState(AdItem matchInfo, boolean isOpenChat) {
        SignInRequest request = new SignInRequest(matchInfo.title, matchInfo.adId, matchInfo.appName,
                new MatchRequestCallback(this, matchInfo, isOpenChat));
        HttpManager.getInstance().send(request);
    }

    /**
     * With null info nothing changes. Otherwise callEnded is set before the request goes out, so
     * later accepts are ignored whatever the reply. The reply itself is discarded.
     */
    public void sendEndCall(final AdItem matchInfo, final boolean isFinish, final boolean isVideoCall) {
        if (matchInfo == null) {
            return;
        }
        callEnded.set(true);
        StatusRequest disconnectRequest = new StatusRequest(matchInfo.title, matchInfo.adId, matchInfo.appName, "", isVideoCall, false, new EventCallback() {
            @Override
            public void onEvent(int code, Object result) {

            }
        });
        HttpManager.getInstance().send(disconnectRequest);

        // Only when isFinish is true are the stream stopped and the activity closed.
        if (isFinish) {
            LiveRoomManager.getInstance().notifyStreamStop();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10000 is the code handleIntent uses for notification permissions. Permission
        // state is checked again here: if still denied the dialog is shown again, and if granted
        // the prepare stage follows.
        if (requestCode == 10000) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                PermissionHelper.showPermissionDialog(this, PermissionHelper.getNotificationPermissions(), rationaleAllowed, 10000, permissionCallback);
                FileLogger.logTagged(TAG3, xorDecode(new byte[]{}, new byte[]{79, 50}));
            } else {
                showPrepare();
            }
        } else if (requestCode == 1048577) {
            if (currentFragment instanceof VideoChatFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * super is never called, so the system back action does not close this activity here.
     */
    @Override
    public void onBackPressed() {
        if (videoChatFragment != null && videoChatFragment.canSwipeBack()) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing currentVid and the permission callback, then removing every registration made
        // in onCreate, reverses that setup.
        currentVid = "";
        permissionCallback = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LetterNotifier.getInstance().removeListener(this);
        LiveRoomManager.getInstance().removeFilterListener(this);
    }

    public void onEventMainThread(VideoChatEndMsg msg) {
        UiHelper.logToFile(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-126, 33})), msg == null ? xorDecode(new byte[]{}, new byte[]{113, -77}) : msg.toString(), TAG3);
        // An end message for a peer other than callInfo.appName is ignored.
        if (msg != null && callInfo != null) {
            String endUid = msg.getVid();
            if (endUid.equals(callInfo.appName)) {
                showMatchEnd();
            }
        }
    }

    /**
     * When the room is live, a special session stops streaming and closes. Any other session gets
     * the end fragment, which shows the quality dialog if the live fragment reports finished, and
     * the old live fragment is removed in a separate transaction. When the room is not live but
     * the live fragment is current, that stream is stopped and the chat room opens with type 7,
     * passing the peer appName only if the call finished. The activity then closes.
     */
    public void showMatchEnd() {
        boolean videoEnd = videoChatFragment != null && videoChatFragment.roomState != null && videoChatFragment.roomState.isLive();
        if (videoEnd) {
            if (SessionManager.instance.getSession().isSpecial()) {
                videoChatFragment.stopStreaming(false);
                finish();
                return;
            }
            videoChatFragment.stopStreaming(false);
            AdItem matchInfo = callInfo;
            boolean isFinished = videoChatFragment.isFinished;
            VideoChatMatchEndFragment fragment = new VideoChatMatchEndFragment();
            fragment.matchInfo = matchInfo;
            fragment.showQualityDialog = isFinished;
            currentFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.azi, currentFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().remove(videoChatFragment).commitAllowingStateLoss();
        } else {
            if (currentFragment instanceof VideoChatFragment) {
                ((VideoChatFragment) currentFragment).stopStreaming(false);
                TaskInfo roomBean = generateRoomBean();
                ChatRoomActivity.start(this, 0, roomBean, 7, videoChatFragment.isFinished ? callInfo.appName : "");
            }
            finish();
        }
    }

    /**
     * The task id, file path and URL come from callInfo. clickUrl becomes the port only when it is
     * non-empty, and a non-numeric value throws NumberFormatException. fileType is always 1.
     */
    private TaskInfo generateRoomBean() {
        TaskInfo roomBean = new TaskInfo();
        roomBean.taskId = callInfo.title;
        roomBean.filePath = callInfo.description;
        if (!TextUtils.isEmpty(callInfo.clickUrl)) {
            roomBean.port = Integer.parseInt(callInfo.clickUrl);
        }
        roomBean.fileUrl = callInfo.landingUrl;
        roomBean.fileType = 1;
        return roomBean;
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Missing extras read as 0. A call type of 0 leads to the prepare stage.
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, 0);
        prepareMode = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
        ImmersiveUtil.makeStatusBarTransparent(this);
        callInfo = intent.getParcelableExtra(EXTRA_CALL_INFO);
        if (callInfo == null) {
            callInfo = new AdItem();
        }

        // When a notification permission is denied, the request with code 10000 is sent and
        // onRequestPermissionsResult continues the flow. Otherwise the prepare stage is shown
        // immediately.
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
            ActivityCompat.requestPermissions(this, PermissionHelper.getNotificationPermissions(), 10000);
            FileLogger.logTagged(TAG3, xorDecode(new byte[]{}, new byte[]{-38, -76}));
        } else {
            showPrepare();
        }
    }

    public final void showPrepare() {
        Object roomDefaults = RoomInfo.DEFAULT;
        new RoomBean();
        new LiveBulletin("");
        Object roomDefaultsAgain = RoomInfo.DEFAULT;

        // Types 1 and 4 skip the prepare stage. Only type 4 passes cleanImage.
        if (this.callType == 1) {
            showVideoChat(false);
        } else if (this.callType == 4) {
            showVideoChat(true);
        } else {
            if (callType == 3 && callInfo != null) {
                AppUtils.reportShare(callInfo.title, callInfo.appName, xorDecode(new byte[]{}, new byte[]{-70, 54}));
            }

            // Example: type 2 gives cost 1, while types 3 and 0 give cost 2.
            int videoChatCost = callType != 2 ? 2 : 1;
            VideoChatPrepareFragment.ReadyListener readyListener = new VideoChatPrepareFragment.ReadyListener() {
                @Override
                public void onReady(boolean success, boolean isVideoCall) {
                    // Either outcome posts an IntBox (1 on failure, 2 on success) and then ends
                    // the call with finish true, so the end of the prepare stage always closes the
                    // activity.
                    if (!success) {
                        EventBus.getDefault().post(new IntBox(1));
                    } else {
                        EventBus.getDefault().post(new IntBox(2));
                    }
                    sendEndCall(callInfo, true, isVideoCall);
                }

                @Override
                public void receiveMatchInfo(Object matchInfo, String avatar, String nickname) {
                    // the call's peer as the prepare stage learned it
                    if (callInfo != null) {
                        callInfo.avatar = avatar;
                        callInfo.nickname = nickname;
                    }
                }
            };
            VideoChatPrepareFragment fragment = new VideoChatPrepareFragment();
            fragment.matchInfo = callInfo;
            fragment.videoChatCost = videoChatCost;
            fragment.prepareMode = prepareMode;
            fragment.readyListener = readyListener;
            prepareFragment = fragment;
            currentFragment = prepareFragment;
            // commitAllowingStateLoss lets this replacement go through even after the state has
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.azi, currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Example: with appName "u1" and currentVid "" the method proceeds and sets currentVid to
     * "u1". A second call with "u1" returns at the first check, so repeated accepts for the same
     * peer do not rebuild the stage.
     */
    public final void showVideoChat(boolean cleanImage) {
        if (TextUtils.equals(callInfo.appName, currentVid)) {
            return;
        }
        EventBus.getDefault().post(new IntBox(2));
        if (prepareFragment != null && prepareFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(prepareFragment).commitAllowingStateLoss();
        }
        // currentVid is updated before the reuse check further down. A call that returns there
        // still counts "u1" as shown.
        currentVid = callInfo.appName;
        RoomState roomState = new RoomState();
        // roomInfo and userInfo are copied field by field from callInfo. Several fields go into
        // slots with different names, for example clickUrl into name2 and buttonText into
        // coverUrl.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.adId = callInfo.adId;
        roomInfo.appName = callInfo.appName;
        roomInfo.callType = callType;
        roomInfo.expireTime = callInfo.expireTime;
        RoomBean userInfo = new RoomBean();
        userInfo.roomName = callInfo.title;
        userInfo.landingUrl = callInfo.landingUrl;
        userInfo.notice = callInfo.trackingUrl;
        userInfo.deepLink = callInfo.deepLink;
        userInfo.description = callInfo.description;
        userInfo.name2 = callInfo.clickUrl;
        userInfo.coverUrl = callInfo.buttonText;
        userInfo.roomType = callInfo.priority;
        userInfo.modeId = callInfo.weight;
        roomState.userInfo = userInfo;
        roomState.roomInfo = roomInfo;

        FileLogger.logTagged(TAG3, xorDecode(new byte[]{}, new byte[]{102, 114}) + AdItem.toJson(callInfo) + xorDecode(new byte[]{-45, -24}, new byte[]{-18, -43}) + Log.getStackTraceString(new Throwable()));
        // Without cleanImage, an existing live fragment for the same appName is kept and no new
        // one is created.
        if (!cleanImage) {
            if (videoChatFragment != null && videoChatFragment.roomState != null && videoChatFragment.roomState.roomInfo.appName.equals(roomInfo.appName)) {
                return;
            }
        }

        AdItem matchInfo = callInfo;
        boolean needRestart = backPressed;
        VideoChatFragment fragment = new VideoChatFragment();
        fragment.matchInfo = matchInfo;
        fragment.roomState = roomState;
        // backPressed, which onFilterReset sets, tells the new fragment whether it has to restart.
        fragment.needsRestart = needRestart;
        videoChatFragment = fragment;
        currentFragment = videoChatFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.azi, currentFragment).commitAllowingStateLoss();
    }

    /**
     * Passed to the permission dialog. Confirming stops the stream. onDestroy drops the reference.
     */
    public PermissionHelper.PermissionDialogListener permissionCallback = new PermissionHelper.PermissionDialogListener() {
        @Override
        public void onConfirm() {
            LiveRoomManager.getInstance().notifyStreamStop();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSettings() {
        }
    };

    public void onEventMainThread(final MatchAcceptMsg msg) {
        if (msg == null) {
            return;
        }
        // The work is posted to the activity handler so that it runs after the current message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileLogger.logTagged(DecoderHolder.decoder.decode(new byte[]{79, -15}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + msg.toString());
                // In order: a type 1 call only logs; after the call has ended the accept is
                // ignored; otherwise a share is reported. An accept that arrives in the live stage
                // is then dropped. An accept in the prepare stage for a vid other than
                // callInfo.appName closes the activity.
                if (callType == 1) {
                    FileLogger.logTagged(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                } else if (callEnded.get()) {
                } else {
                    AppUtils.reportShare(msg.getUid(), msg.getVid(), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    if (currentFragment instanceof VideoChatFragment) {
                        FileLogger.logTagged(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    } else if (currentFragment instanceof VideoChatPrepareFragment && callInfo != null) {
                        if (!msg.getVid().equals(callInfo.appName)) {
                            finish();
                            return;
                        }
                    }

                    // Example: in the prepare stage for appName "a", an accept with vid "a" copies
                    // room id, vid, price and stream type into callInfo and goes live without
                    // cleanImage, while vid "b" closes the activity.
                    callInfo.adId = msg.getMrid();
                    callInfo.appName = msg.getVid();
                    callInfo.weight = msg.getVideo_call_price();
                    callInfo.channel = msg.getStream_type();
                    showVideoChat(false);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decides on current permission state, not on grantResults. The branches match the
        // request-10000 case of onActivityResult.
        if (requestCode == 10000) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                PermissionHelper.showPermissionDialog(this, PermissionHelper.getNotificationPermissions(), rationaleAllowed, 10000, permissionCallback);
                FileLogger.logTagged(TAG3, xorDecode(new byte[]{}, new byte[]{111, 31}));
            } else {
                showPrepare();
            }
        }
    }

    /**
     * XORs the data in place with the repeating key and reads the result as UTF-8.
     */
    static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The key index wraps. Example: data of length 5 and a key of length 2 use key indices
            // 0, 1, 0, 1, 0. Non-empty data needs a non-empty key.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // This overwrites the caller's array.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    static {
        // The static initializer sets the keys that start and handleIntent share.
        EXTRA_SOURCE_TYPE = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_CALL_TYPE = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_CALL_INFO = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    }
}
