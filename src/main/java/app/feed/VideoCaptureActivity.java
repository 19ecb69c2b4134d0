/*
 * Drives a camera capture screen on top of the shared LiveRoomManager: it attaches an
 * LMGLKitSurfaceView into rootLayout and forwards that view's surface lifecycle to the manager. A
 * completed 3-second countdownTimer switches the UI into recording and starts a 50-second
 * timeoutTimer together with a 50-second progress animator; resetUi returns the UI to idle. The
 * isShown, isStopped and isResumed flags coordinate onResume and onStop with the manager's stream
 * start and stop callbacks, so the view is attached or detached at the right moment. The activity
 * also picks a video after a media permission request, mirrors download states into the current
 * fragment's item views, and finishes on a Credential event.
 */
package app.feed;

import chat.MessageBus;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio2.ScreenRecorder;
import app.bridge.ClickHandler2;
import app.bridge2.PermissionHelper;
import config.AppConfig;
import app.cover.CoverLoader;
import app.download2.DownloadManager2;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;
import app.exposure.EventReporter;
import app.invite2.CloseOnClickListener;
import app.invite2.DialogListenerBinder;
import app.invite2.EnableOnClickListener;
import app.invite2.PermissionClickListener;
import app.invite2.ProgressAnimationListener;
import app.invite2.RefreshOnClickListener;
import app.invite2.ResetOnClickListener;
import app.invite2.StartTimerOnClickListener;
import app.live.config.ThreadHandlers;
import app.common.utils.DumpHolder;
import app.common.utils.FilterDumpListener;
import app.common.utils.LiveRoomManager;
import app.common.utils.PreviewListener;
import app.session4.Credential;
import app.session4.SessionManager;
import app.ui.tabs.ProgressItemView;
import app.ui.tabs.TabbedPagerFragment;
import app.ui6.TimerArcView;
import app.ui7.FloatingActivity;
import app.util4.AppUtils;
import app.widget.ShapeImageView;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmlivecorecomponent.video.LMVideoAdapter;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducerFilterDump;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;
import immersive.ImmersiveUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCaptureActivity extends FloatingActivity implements LMGLKitSurfaceView.LMGLKitViewListener, PreviewListener, DumpHolder, FilterDumpListener, DownloadStateListener {
    public static final int DEFAULT_STATE = 0;

    static {
        decode(new byte[]{21, -11}, new byte[]{80, -74});
    }

    // views
    public ConstraintLayout bottomPanel, rootLayout;
    public ShapeImageView switchButton, debugButton, cancelButton, recordButton, refreshButton, idlePanel, recordingPanel;
    public TimerArcView progressBar;
    public LMGLKitSurfaceView surfaceView;
    public LMTextView countdownText;

    // timer
    public CountDownTimer countdownTimer = new CountDownTimer(1000L, 3000L, 0) {
        @Override
        public void onTick(long elapsedMs) {
            countdownText.setAppText("" + (3000L - elapsedMs) / 1000L);
        }

        @Override
        public void onFinish(boolean isCompleted) {
            // Only a countdown that runs to completion switches to the recording panels.
            if (isCompleted) {
                countdownText.setAppText("");
                idlePanel.setVisibility(View.GONE);
                recordingPanel.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                recordStartTime = System.currentTimeMillis();
                // The filter-dump setup is skipped entirely when the manager is invalid. Otherwise
                // this activity becomes the manager's dumpHolder, and a producer found under the
                // decoded name gets the manager as its dump listener before it is started.
                LiveRoomManager roomManager = LiveRoomManager.getInstance();
                if (!roomManager.isInvalid()) {
                    roomManager.dumpHolder = VideoCaptureActivity.this;
                    LMVideoAdapter videoAdapter = roomManager.liveCore.getVideoAdapter();
                    LMVideoProducerFilterDump producer = (LMVideoProducerFilterDump) videoAdapter.findProducer(
                            decode(new byte[]{76, 127, 83, 105, 73, 110, 89, 127, 49, 107, 85, 97, 72, 104, 78, 0, 88, 120, 81, 125}, new byte[]{28, 45}));
                    if (producer != null) {
                        producer.setCustomFilterDumpListener(roomManager);
                        producer.start(1_000);
                    }
                }
                // Control passes from the countdown to timeoutTimer, which is bound to this
                // activity and caps the recording phase.
                Tinker.cancel(countdownTimer);
                Tinker.scheduleBound(VideoCaptureActivity.this, timeoutTimer);
                if (progressAnimator != null) {
                    progressAnimator.start();
                }
                // A new ScreenRecorder is created only when there is none or the existing one has
                // stopped, so an active recording is never replaced.
                if (screenRecorder == null || !screenRecorder.isRecording()) {
                    screenRecorder = new ScreenRecorder(new DialogListenerBinder(VideoCaptureActivity.this));
                }
            }
        }
    };

    public final void startPreview() {
        // The surface view is created lazily and then reused. setEventListener routes its surface
        // callbacks to the onLMGLKitView methods below, and the manager places it in rootLayout.
        if (surfaceView == null) {
            surfaceView = new LMGLKitSurfaceView(this);
        }
        surfaceView.setEventListener(this);
        LiveRoomManager.getInstance().attachView(rootLayout, surfaceView);
    }

    public final void restartPreview() {
        // Preview restarts only while the activity is resumed and the manager is not face
        // detecting.
        if (!LiveRoomManager.getInstance().isFaceDetecting() && isResumed) {
            LiveRoomManager.getInstance().startPreview(false);
        }
    }

    /**
     * Spans 50000 ms, matching the progress animator's 50 s duration, so a full progress bar
     * coincides with the timeout.
     */
    public CountDownTimer timeoutTimer = new CountDownTimer(1000L, 50000L, 0) {
        @Override
        public void onTick(long elapsedMs) {
        }

        @Override
        public void onFinish(boolean isCompleted) {
            // Only a completed run clears isCapturing and returns the UI to idle through resetUi.
            if (isCompleted) {
                isCapturing.set(false);
                resetUi(VideoCaptureActivity.this);
            }
        }
    };

    /**
     * Set elsewhere to a download task id. It is cleared to "" when that download reports status
     * 4, and onDestroy cancels the download listener while it is still non-empty.
     */
    public String pendingTaskId;
    public TabbedPagerFragment currentFragment;

    public AtomicBoolean isCapturing = new AtomicBoolean(false);

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts true and is cleared once permission request 123 is granted. onActivityResult sets it
     * back to true when no video comes back.
     */
    public AtomicBoolean isWaitingPermission = new AtomicBoolean(true);
    /**
     * isShown follows the manager's stream start and stop callbacks, and isStopped and isResumed
     * follow onStop and onResume. Each callback checks the other side's flag to decide whether it
     * must attach or detach the view itself.
     */
    public boolean isShown = false, isStopped = false, isResumed = false;

    public int pendingState;
    public ScreenRecorder screenRecorder;

    // for the progress bar
    public long recordStartTime = 0L;
    public ValueAnimator progressAnimator;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VideoCaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);

        // init live room manager
        LiveRoomManager roomManger = LiveRoomManager.getInstance();
        // A missing live core is initialised with the current session id before stream start is
        // notified and this activity is registered as a filter listener.
        if (roomManger.isInvalid()) {
            roomManger.initLiveCore(SessionManager.instance.getSessionId());
        }
        roomManger.notifyStreamStart();
        roomManger.addFilterListener(this);
        // Enables delivery of Credential events to onEventMainThread. onDestroy unregisters this.
        MessageBus.getDefault().register(this);

        setContentView(R.layout.cm);
        ImmersiveUtil.applyNavBarInsets(findViewById(R.id.bxi));
        recordButton = (ShapeImageView) findViewById(R.id.cll);
        rootLayout = (ConstraintLayout) findViewById(R.id.qd);
        cancelButton = (ShapeImageView) findViewById(R.id.fj);
        refreshButton = (ShapeImageView) findViewById(R.id.ov);
        switchButton = (ShapeImageView) findViewById(R.id.bgz);
        idlePanel = (ShapeImageView) findViewById(R.id.bei);
        countdownText = (LMTextView) findViewById(R.id.cto);
        recordingPanel = (ShapeImageView) findViewById(R.id.bej);
        progressBar = (TimerArcView) findViewById(R.id.bxl);
        bottomPanel = (ConstraintLayout) findViewById(R.id.nt);
        debugButton = (ShapeImageView) findViewById(R.id.dem);
        debugButton.setOnClickListener(new PermissionClickListener(this));
        // Only debug users see the debug button.
        if (SessionManager.instance.getSession().isDebugUser()) {
            debugButton.setVisibility(View.VISIBLE);
        } else {
            debugButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new CloseOnClickListener(this));
        recordButton.setOnClickListener(new EnableOnClickListener(this));

        switchButton.setOnClickListener(new ClickHandler2(this, 14));
        refreshButton.setOnClickListener(new RefreshOnClickListener(this));
        idlePanel.setOnClickListener(new StartTimerOnClickListener(this));
        recordingPanel.setOnClickListener(new ResetOnClickListener(this));
        // Animates 0 to 1 linearly over 50 * 1000 = 50000 ms. It is started when the countdown
        // completes and is cancelled in resetUi and onDestroy.
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.addUpdateListener(new ProgressAnimationListener(this));
        progressAnimator.setDuration(50 * 1_000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // While face detection runs, attaching is left to onResume through attachView.
        if (!LiveRoomManager.getInstance().isFaceDetecting()) {
            startPreview();
        }
        LiveRoomManager.getInstance().applyCropFilter(544, 960);
        EventReporter.saveCounts(3, 347);
    }

    @Override
    public void onLMGLKitViewCreated(Surface surface, int width, int height) {
        // The surface reaches the manager first, so startPreview can render into it. Preview
        // starts here unless the manager is face detecting.
        LiveRoomManager.getInstance().onSurfaceCreated(surface);
        if (!LiveRoomManager.getInstance().isFaceDetecting()) {
            LiveRoomManager.getInstance().startPreview(false);
        }
    }

    @Override
    public void onLMGLKitViewChanged(Surface surface, int width, int height) {
        LiveRoomManager.getInstance().onSurfaceChanged(surface);
    }

    @Override
    public void onLMGLKitViewDestroyed(Surface surface) {
        LiveRoomManager.getInstance().onSurfaceDestroyed(surface);
    }

    // restores the main panel and removes the current fragment
    public final void closeFragment() {
        // commitAllowingStateLoss lets the removal run even after state has been saved, and
        // currentFragment is cleared so back presses stop reaching this path.
        bottomPanel.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        if (currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only closes a visible fragment and otherwise
        // does nothing.
        if (currentFragment != null && currentFragment.isVisible()) {
            closeFragment();
        }
    }

    @Override
    public void onStreamStart() {
        String tag = decode(new byte[]{46, -92, 20, -88, 33, -94, 16, -88, 47, -84, 12, -84, 5, -88, 16}, new byte[]{98, -51});
        AppUtils.logWithTag(tag, decode(new byte[]{100, 77, 1, 97, 79, 75, 79, 122, 68, 124, 115, 97, 78, 99}, new byte[]{33, 14}) + isStopped);
        isShown = true;
        // When the stream starts after onStop (isStopped true), onStop skipped the teardown
        // because isShown was false, so it is done here.
        if (isStopped) {
            LiveRoomManager.getInstance().detachView(rootLayout, surfaceView);
            LiveRoomManager.getInstance().releaseRenderObject();
        }
    }

    @Override
    public void onStreamStop() {
        String tag = decode(new byte[]{-44, 2, -18, 14, -37, 4, -22, 14, -43, 10, -10, 10, -1, 14, -22}, new byte[]{-104, 107});
        AppUtils.logWithTag(tag, decode(new byte[]{9, -83, 108, -127, 34, -85, 52, -121, 56, -68, 35, -127, 33}, new byte[]{76, -18}) + isResumed);
        isShown = false;
        // onResume skipped attaching while shown, so a resumed activity reattaches and restarts
        // preview when the stream stops.
        if (isResumed) {
            LiveRoomManager.getInstance().attachView(rootLayout, surfaceView);
            restartPreview();
        }
    }

    @Override
    public void onDownloadStateChanged(DownloadRequest request) {
        // Requests without a task id are ignored, as are those whose fragment is gone or has no
        // item view for that id.
        String taskId = request.downloadInfo == null ? null : request.downloadInfo.id;
        if (!TextUtils.isEmpty(taskId)) {
            BaseFra fragment = currentFragment;
            if (fragment != null && fragment.isActivityAlive()) {
                ProgressItemView itemView = currentFragment.findItemView(taskId);
                if (itemView != null) {
                    // Status 4 sets the item to 1 and clears pendingTaskId. Status 2 sets it to 4
                    // and converts the percentage to a fraction, for example 45 to 0.45. Status 5
                    // sets it to 3, and any other status is ignored.
                    if (request.downloadStatus == 4) {
                        // View updates run on mainHandler rather than directly in this callback.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pendingTaskId = "";
                                itemView.setStatus((byte) 1);
                            }
                        });
                    } else if (request.downloadStatus == 2) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                itemView.setStatus((byte) 4);
                                itemView.setProgress(request.getProgress() * 1.0F / 100.0F);
                            }
                        });
                    } else if (request.downloadStatus == 5) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                itemView.setStatus((byte) 3);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The video picker opens only for request 123 when none of the media permissions is
        // denied; a denial changes nothing.
        if (requestCode == 123 && !PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            isWaitingPermission.set(false);
            EventReporter.saveCounts(3, 406);
            CoverLoader.pickVideo(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for any request code re-arms isWaitingPermission, as does an OK result
        // with no data. A chosen URI shows a tip and is handed to ImageSaveTask on the IO thread.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                if (data == null || data.getData() == null) {
                    isWaitingPermission.set(true);
                } else {
                    Uri select = data.getData();
                    if (select != null) {
                        showTip();
                        ThreadHandlers.postIo(new ImageSaveTask(this, select));
                    }
                }
            }
        } else {
            isWaitingPermission.set(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logWithTag(decode(new byte[]{118, 30, 76, 18, 121, 24, 72, 18, 119, 22, 84, 22, 93, 18, 72}, new byte[]{58, 119}), decode(new byte[]{-74, -2, -45, -46, -99, -17, -106, -50, -122, -48, -106}, new byte[]{-13, -67}) + isShown);
        isResumed = true;
        // Attaches only when not shown, so the view is not attached a second time after onStreamStop.
        if (!isShown) {
            LiveRoomManager.getInstance().attachView(rootLayout, surfaceView);
            restartPreview();
        }
        // Cleared after the attach, so a later onStreamStart does not tear the view down again.
        isStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.logWithTag(decode(new byte[]{109, -19, 87, -31, 98, -21, 83, -31, 108, -27, 79, -27, 70, -31, 83}, new byte[]{33, -124}), decode(new byte[]{-8, 86, -99, 122, -45, 70, -55, 122, -51}, new byte[]{-67, 21}) + isShown);
        // Render teardown happens here only while shown. Otherwise onStreamStart does it when it later
        // sees isStopped.
        if (isShown) {
            LiveRoomManager.getInstance().detachView(rootLayout, surfaceView);
            LiveRoomManager.getInstance().releaseRenderObject();
            LiveRoomManager roomManager = LiveRoomManager.getInstance();
            // With AppConfig enabled, every listener still held in filterListeners gets
            // onFilterReset, and cleared weak references are skipped. This activity registered
            // itself in onCreate, so its onFilterReset calls startPreview.
            if (AppConfig.isEnabled()) {
                ArrayList<WeakReference<FilterDumpListener>> listeners = roomManager.filterListeners;
                if (listeners != null && listeners.size() != 0) {
                    for (WeakReference<FilterDumpListener> reference : roomManager.filterListeners) {
                        if (reference != null && reference.get() != null) {
                            reference.get().onFilterReset();
                        }
                    }
                }
            }
        }
        // Both flags change whether or not teardown ran, so onStreamStart can see that the
        // activity was stopped.
        isStopped = true;
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops listening for the pending download so that no callbacks reach this destroyed
        // activity.
        if (!TextUtils.isEmpty(pendingTaskId)) {
            Context context = DownloadManager2.appContext;
            DownloadManager2.DownloadManagerHolder.INSTANCE.cancelListener(pendingTaskId);
        }
        if (screenRecorder != null) {
            screenRecorder.release();
        }
        // Teardown here is unconditional, regardless of the lifecycle flags. The recorder's output
        // and temp paths are then deleted on the IO thread, and the HashSet keeps a shared path
        // from being added twice.
        LiveRoomManager.getInstance().detachView(rootLayout, surfaceView);
        LiveRoomManager.getInstance().releaseRenderObject();
        LiveRoomManager.getInstance().clearFilterDumpListener();
        String recorderTag = ScreenRecorder.TAG;
        HashSet<String> paths = new HashSet<>();
        paths.add(ScreenRecorder.getOutputPath());
        paths.add(ScreenRecorder.getTempPath());
        ThreadHandlers.postIo(new ScreenRecorder.DeleteFilesTask(paths));
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        MessageBus.getDefault().unregister(this);
        // Drops any download-status runnables still queued, so they cannot touch views after
        // destroy.
        mainHandler.removeCallbacksAndMessages(null);
        LiveRoomManager.getInstance().notifyStreamStop();
        LiveRoomManager roomManger = LiveRoomManager.getInstance();
        // surfaceView is nulled, so a later startPreview would create a new one.
        roomManger.releaseView(surfaceView);
        surfaceView = null;
    }

    /**
     * Returns the UI to idle: it restores the panels, cancels the progress animator, clears the
     * filter dump listener, asks a running recorder to stop and cancels timeoutTimer. It is called
     * when timeoutTimer completes.
     */
    public static void resetUi(final VideoCaptureActivity activity) {
        activity.idlePanel.setVisibility(View.VISIBLE);
        activity.recordingPanel.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        if (activity.progressAnimator != null) {
            activity.progressAnimator.cancel();
        }
        LiveRoomManager.getInstance().clearFilterDumpListener();
        if (activity.screenRecorder != null && activity.screenRecorder.isRecording()) {
            activity.screenRecorder.requestStop(true);
        }
        Tinker.cancel(activity.timeoutTimer);
    }

    public void onEventMainThread(Credential credential) {
        // Any non-null Credential event finishes the activity.
        if (credential == null) return;
        finish();
    }

    @Override
    public void onFilterReset() {
        // Reuses the existing surface view and reattaches it through the manager.
        startPreview();
    }

    public static Handler getMainHandler(VideoCaptureActivity activity) {
        return activity.mainHandler;
    }

    // XOR-decodes an embedded string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Same in-place repeating-key XOR as in BannerPreviewActivity: the key index wraps at its
        // length, and the result is read as UTF-8.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
