/*
 * Hosts the video-matching home tab: it owns the camera preview surface, shows the match dialogs
 * and turns match events into calls on the match controller and the presenter. MatchPresenter2
 * (matchController) drives the match requests and calls back through the MatchView methods, while
 * MatchPresenter (presenter) owns the on-screen match animations and views. The matchingActive
 * flag and the paused flag together decide when the shared LiveRoomManager preview is attached to
 * or detached from videoContainer. Bus events arrive through the onEventMainThread overloads, and
 * most UI work is posted to the fragment's handler. onViewCreated must run before the other
 * callbacks, because it creates matchController, presenter and surfaceView, and onDestroy undoes
 * the registrations made in onCreate.
 */
package app.home3;

import chat.MessageBus;
import app.widget.ShapeImageView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.ui.tabs.ProgressItemView;
import app.ui.tabs.TabbedPagerFragment;

import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.galvatix.money.BaseRechargeDialog;
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.dialog.MatchingSuccessDialog;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.match.manager.MatchViewModel;
import com.lorvavan.match.msg.MatchAcceptMsg;
import com.lorvavan.match.msg.MatchFindUserMsg;
import com.lorvavan.match.msg.MatchToggleMsg;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.match.persenter.base.LifecycleDispatcher;
import com.lorvavan.user.fra.HomeBaseFragment;
import com.lorvavan.util.loading.LoadingManager;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;
import com.lorvavan.videochat.dialog.MatchConfirmDiaog;
import com.lorvavan.videochat.dialog.MatchHintDialog;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import app.ui.MatchCallActivity;

import app.ui6.StateToggleLayout;

import codec.StringDecoder;
import codec.DecoderHolder;

import app.live.config.ToastUtils;

import app.bridge.ClickDispatcher;
import app.bridge.ClickDispatcher2;
import app.bridge.ClickHandler2;

import app.feed2.StubHolderB;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sync.ActionTask;
import app.sync.ClickHandler;

import app.dialog.OnCloseListener;
import app.dialog.actions.SwitchClickListener;

import app.download2.DownloadManager;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;

import app.ui7.MainActivity;

import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;

import app.session4.SessionManager;

import app.recharge2.PageStyle;
import app.recharge2.RechargeDialog;

import app.request6.MessageRequest2;

import app.match.ui2.BackgroundClickListener;
import app.match.ui2.ToggleClickListener;
import app.match.ui2.ResetClickListener;
import app.match.ui2.RetryClickListener;
import app.match.ui2.FloatingViewClickListener;
import app.match.ui2.VideoClickListener;

import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;

import app.common.utils.LiveRoomManager;
import app.common.utils.PreviewListener;

import app.util4.AppUtils;

import app.util3.ChatUtils;

import app.exposure.EventReporter;

import app.resource.ResourceHelper;

import app.context.AppGlobals;

import app.crash.PrefsStore;

import app.exec.MainThread2;

import app.matchtimer.MatchTimers;

import app.model9.IntBox;

import app.util5.DensityUtil;

import app.config6.RoomServiceHolder;

import app.ad.AdItem;

import app.dispatch3.TaskInfo;

import app.link2.MessageSession;

import config.AppConfig;

import app.quality.option.QualityOption;

import app.match.action.ReloadRunnable;

import app.status.StatusRefreshEvent;

import app.tips.TipDialog;

import app.log.FileLogger;

import api3.AuthRequest;
import api3.DetailRequest;
import api3.ProfileRequest;
import api3.DetailRequest;

/**
 * Home tab fragment that runs random video matching: camera preview, match dialogs and match events.
 */
public class VideoMatchFragment extends HomeBaseFragment implements MatchPresenter2.MatchView, ChatMessageListener,
        LMGLKitSurfaceView.LMGLKitViewListener, PreviewListener, DownloadStateListener {

    /**
     * Log tag, assigned once in the static initializer below.
     */
    public static final String TAG;

    /**
     * Set in onStop and cleared in onResume; only read for logging in onVisibleStop.
     */
    public boolean stopped = false;
    /**
     * True between onResume and onStop; restartPreviewIfIdle will only start the preview while
     * this is true.
     */
    public boolean visible = false;
    /**
     * When true, onResume goes straight to showMatchStarted instead of attaching the idle preview,
     * and the same value is handed to the MatchPresenter constructor.
     */
    public boolean autoStart;

    /**
     * Mirrors whether matching is running, set only through updateMatchingState; while it is true
     * the attach, detach and preview-restart paths in this class leave the shared preview alone.
     */
    public AtomicBoolean matchingActive = new AtomicBoolean(false);
    /**
     * Set by onVisibleStop and cleared by onVisibleStart, so that a repeated stop does not detach
     * twice and a start without a prior stop does not re-attach.
     */
    public boolean paused = false;
    /**
     * When true, onDestroy skips cancelling the match timers and hanging up, but still unobserves
     * and drops the controller.
     */
    public boolean skipCleanup = false;
    /**
     * State captured in onVideoChatCallSuccess just before hanging up; an IntBox event with value
     * 1 reschedules only when this is 16 or 2.
     */
    public int lastState;
    public int mode;
    /**
     * Key of a pending download; onDestroy cancels that download listener when it is non-empty,
     * and a download that can be unzipped clears it.
     */
    public String tempFilePath;

    public View timeoutView;
    public ConstraintLayout bgLayout;
    public StateToggleLayout toggleView;
    public LMGLKitSurfaceView surfaceView;

    /**
     * Tip dialog from IntBox options 3 and 4, closed through dismissWaitDialog.
     */
    public TipDialog waitDialog;
    /**
     * Created lazily and reused by showPendingMatch and showMatchStatus; each time it is shown,
     * its listener is replaced.
     */
    public MatchingSuccessDialog resultDialog;

    /**
     * Child fragment that closeMatchView removes; canSwipeBack treats it as an open panel, and it
     * supplies the item views for download progress.
     */
    public TabbedPagerFragment childFragment;

    public MatchPresenter presenter;

    public MatchPresenter2 matchController;
    public ConstraintLayout videoContainer;

    static {
        // Builds TAG when the class loads: each data byte is XOR-ed with the key byte at the same
        // position, the key index wraps back to 0 so the key repeats, and the result is read as
        // UTF-8.
        byte[] data = {119, 70};
        byte[] key = {36, 18};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * Static helper so that anonymous listeners and runnables can hang up without an explicit
     * outer reference; it does nothing when the controller is already gone.
     */
    public static void stopMatching(VideoMatchFragment fragment) {
        if (fragment.matchController != null) {
            fragment.matchController.hangUp();
        }
    }

    /**
     * Switches the centre avatar between drawables awa and awb, passes the same flag to
     * updateVipCoupon, and records it in matchingActive, which is the only place in this class
     * that sets the flag.
     */
    public static void updateMatchingState(VideoMatchFragment fragment, boolean active) {
        if (fragment.presenter != null) {
            ShapeImageView avatarCenter = fragment.presenter.avatarCenter;
            if (avatarCenter != null) {
                avatarCenter.setImageResource(active ? R.drawable.awa : R.drawable.awb);
            }
            fragment.presenter.updateVipCoupon(active);
        }
        if (fragment.matchingActive != null) {
            fragment.matchingActive.set(active);
        }
    }

    @Override
    public void setResultCode(int resultCode) {
        int type;
        // A result code of 8192 opens the recharge dialog with source type 2; any other code,
        // including 0, uses source type 1.
        if (resultCode == 8192) {
            type = 2;
        } else {
            type = 1;
        }
        PageStyle pageStyle = PageStyle.PAGE_HALF_SCREEN;
        BaseRechargeDialog.RechargeCallback payResultCallback = new BaseRechargeDialog.RechargeCallback() {
            @Override
            public void onPayResult(int payPageType, int productId, long chatRoomId) {

            }

            @Override
            public void onPayError(String productId, String errorMsg) {

            }
        };
        // Throws a NullPointerException before any dialog is built if the room service has not
        // been set.
        Objects.requireNonNull(RoomServiceHolder.getInstance().service);
        RechargeDialog rechargeDialog = new RechargeDialog();
        rechargeDialog.extra = null;
        rechargeDialog.callback = payResultCallback;
        rechargeDialog.rechargeType = 0;
        rechargeDialog.source = null;
        rechargeDialog.sourceExtra = null;
        rechargeDialog.createTime = System.currentTimeMillis();
        rechargeDialog.sourceType = type;
        rechargeDialog.sourceId = null;
        rechargeDialog.pageMode = pageStyle;
        // The dialog tag is built with the same repeating-key XOR loop as TAG, and the dialog is
        // shown in this fragment's child fragment manager.
        FragmentManager childFragmentManager = getChildFragmentManager();
        byte[] data = {};
        byte[] key = {-14, -61};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        rechargeDialog.showDialog(childFragmentManager, new String(data, charset));
    }

    public final void setResultCodeHost(boolean result) {
        Activity host = this.activity;
        if (host instanceof MainActivity) {
            Objects.requireNonNull((MainActivity) host);
        }
    }

    /**
     * Called when the GL surface is created and when the tab becomes visible again, since either
     * event can be the last precondition to fall into place.
     */
    public final void restartPreviewIfIdle() {
        if (!matchingActive.get()) {
            // Only start the preview when the engine is idle, the fragment is visible and permissions are granted
            boolean isFaceDetecting = LiveRoomManager.getInstance().isFaceDetecting();
            boolean isCustomized = SessionManager.instance.isCustomized();
            if (!isFaceDetecting && isCustomized && visible) {
                String[] coreTips = PermissionHelper.getNotificationPermissions();
                if (!PermissionHelper.anyPermissionDenied(coreTips)) {
                    LiveRoomManager.getInstance().startPreview(false);
                }
            }
        }
    }

    /**
     * Brings the presenter's match views back after the child panel closes: a match that had
     * already started is resumed, otherwise the ring and pulse animations restart and the idle
     * views are shown. The close icon is then hidden, and the child fragment is removed and
     * dropped.
     */
    public final void closeMatchView() {
        if (presenter != null) {
            // Cleared before resuming, so the presenter is treated as live again.
            presenter.destroyed = false;
            if (presenter.hasStarted.get()) {
                presenter.resumeMatching();
            } else {
                presenter.startRingAnimation();
                presenter.startPulseAnimation();
                presenter.showMatchViews();
            }
            ImageView closeIcon = presenter.closeIcon;
            if (closeIcon != null) {
                closeIcon.setVisibility(View.GONE);
            }
        }

        // While matching is running, the shared render object is released rather than kept for the
        // local preview.
        if (matchingActive.get()) {
            presenter.updateVipCoupon(true);
            LiveRoomManager.getInstance().releaseRenderObject();
        }

        setResultCodeHost(true);

        if (childFragment != null && childFragment.isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Uses commitAllowingStateLoss so that closing still works after the host state has
            // been saved, for example when a back gesture arrives late.
            ft.remove(childFragment).commitAllowingStateLoss();
            childFragment = null;
        }
    }

    @Override
    public boolean canSwipeBack() {
        // An open child panel consumes the back gesture by closing itself, and true is returned so
        // nothing else handles it.
        if (childFragment != null && childFragment.isVisible()) {
            closeMatchView();
            return true;
        }

        // Otherwise swipe-back is reported as handled only when a controller exists and its state
        // is not 1, the value that scheduleMatch treats as ready for a new request.
        return matchController != null && matchController.getElapsedTime() != 1;
    }

    /**
     * Returns whether a dialog was actually showing and got dismissed; showMatchResult uses this
     * to mark the ad.
     */
    public final boolean dismissWaitDialog() {
        boolean dismissed = false;
        if (waitDialog != null && waitDialog.isDialogShowing()) {
            waitDialog.dismiss();
            dismissed = true;
        }

        return dismissed;
    }

    /**
     * Stops the presenter's match views, animations and refresh timer.
     */
    public void resetPresenter() {
        if (presenter != null) {
            presenter.showMatchViews();
            presenter.cancelPulseAnimator();
            presenter.hideRefreshImage();
            presenter.cancelFlipAnimator();
            presenter.startRingAnimation();

            // The refresh timer is cancelled and hasStarted is cleared, so that closeMatchView and
            // onMatchTaskSchedule see the presenter as not started.
            Tinker.cancel(presenter.refreshTimer);
            presenter.hasStarted.set(false);
        }
        setResultCodeHost(true);

    }

    /**
     * Waits 500 ms and then checks the controller again, because it may have been destroyed or
     * moved to another state in the meantime. A request with the presenter's gender is sent only
     * if the state is still 1.
     */
    public final void scheduleMatch() {
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (matchController == null) {
                    return;
                }

                int timeState = matchController.getElapsedTime();
                if (matchController != null && timeState == 1) {
                    matchController.sendRequest(presenter.getGender());
                }
            }
        }, 500L);
    }

    @Override
    public void showWaiting() {
        showMatchStarted();
    }

    /**
     * Switches the UI into matching mode: the presenter resumes, a count is reported, and if
     * matching is not yet flagged active the preview is detached and its render object released,
     * leaving the bax background behind.
     */
    public final void showMatchStarted() {
        if (presenter != null) {
            presenter.resumeMatching();
        }
        EventReporter.saveCounts(2, 200);
        setResultCodeHost(false);

        if (!matchingActive.get()) {
            videoContainer.setBackgroundResource(R.drawable.bax);

            LiveRoomManager.getInstance().detachView(videoContainer, surfaceView);
            LiveRoomManager.getInstance().releaseRenderObject();

        }

        // Show the timeout view once the heartbeat timer has run for 3 minutes
        CountDownTimer timer = MatchTimers.SingletonHolder.INSTANCE.heartbeatTimer;
        // Example: a heartbeat timer whose elapsed value is 180000 or more shows the timeout view,
        // while a null timer (cleared in showMatchDetail and onDestroy) never does.
        boolean isTimeout = false;

        if (timer != null && timer.elapsed >= 180000L) {
            isTimeout = true;
        }

        if (isTimeout && timeoutView != null) {
            timeoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMatchStarted() {
        // Action code 11 is run by ActionTask 500 ms later; onVisibleStart posts the same task,
        // and onDestroy's removeCallbacksAndMessages drops it if it has not run yet.
        int code = 11;
        if (presenter != null) {
            handler.postDelayed(new ActionTask(this, code), 500L);
        }
    }

    /** The match connected: open the call screen for it. */
    @Override
    public void showMatchDetail(final AdItem item) {
        if (item == null) {
            return;
        }
        // The heartbeat timer is cancelled and set to null before the call screen opens, so the
        // three-minute timeout check in showMatchStarted no longer fires for this match.
        MatchTimers timers = MatchTimers.SingletonHolder.INSTANCE;
        CountDownTimer timer = timers.heartbeatTimer;
        if (timer != null) {
            Tinker.cancel(timer);
        }
        timers.heartbeatTimer = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SessionManager.instance.getSession().isLoggedIn()) {
                    resetPresenter();
                }
                // Opens the call screen from the handler, after the presenter reset, with the
                // matched item.
                MatchCallActivity.start(activity, 1, 1, 1, item, false);
            }
        });
    }

    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {
        // Reacts only when the message is not intercepted and asks to stop matching; otherwise
        // another handler owns it.
        if (msg != null && matchController != null && !msg.isInterceptMsg() && msg.isStopMatching()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultDialog != null && resultDialog.isDialogShowing()) {
                        resultDialog.dismiss();
                    }
                    // The state is recorded before hangUp changes it, so a later IntBox event with
                    // value 1 can decide whether to reschedule.
                    lastState = matchController.getElapsedTime();
                    stopMatching(VideoMatchFragment.this);
                }
            });
        }
    }

    /**
     * Marks the schedule message as intercepted whenever a match is in progress, meaning the
     * controller state is above 1 or, at state 1 or with no controller, the presenter has started.
     * Once the schedule's completed count equals its target, the presenter is reloaded on the main
     * thread.
     */
    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {
        if (msg != null) {
            int elapsed;

            // A missing controller is treated as state 1, the same convention used in
            // onMessageReceived.
            if (matchController == null) {
                elapsed = 1;
            } else {
                elapsed = matchController.getElapsedTime();
            }

            if (elapsed <= 1) {
                if (presenter != null && presenter.hasStarted.get()) {
                    msg.setInterceptMsg(true);
                }
            } else {
                msg.setInterceptMsg(true);
            }

            final MatchTaskScheduleMsg schedMsg = msg;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null && schedMsg.getCompleted() == schedMsg.getTarget()) {
                        MainThread2.post2(new ReloadRunnable(presenter));
                    }
                }
            });
        }
    }

    /**
     * After a cancel the presenter is reset and 511 is reported; a logged-in session reschedules
     * directly, while any other session gets its preview back and a confirm dialog, where
     * confirming (512) reschedules and cancelling (513) only reports.
     */
    @Override
    public void onMatchCancelled() {
        resetPresenter();
        EventReporter.saveCounts(2, 511);

        boolean loggedIn = SessionManager.instance.getSession().isLoggedIn();
        if (!loggedIn) {
            // The preview is re-attached on a black background only if matching is not flagged
            // active, in the same way as the other attach paths.
            if (!matchingActive.get()) {
                videoContainer.setBackgroundColor(0xFF000000);
                LiveRoomManager.getInstance().attachView(videoContainer, surfaceView);
            }

            String msgText;

            boolean loggedIn1 = SessionManager.instance.getSession().isLoggedIn();
            if (loggedIn1) {
                msgText = ResourceHelper.getInstance().getString(R.string.afm);
            } else {
                msgText = ResourceHelper.getInstance().getString(R.string.afo);
            }

            MatchConfirmDiaog confirmDiaog = new MatchConfirmDiaog(activity, new MatchConfirmDiaog.ChoiceListener() {
                @Override
                public void onCancel() {
                    EventReporter.saveCounts(2, 513);
                }

                @Override
                public void onConfirm() {
                    EventReporter.saveCounts(2, 512);
                    scheduleMatch();
                }
            });

            confirmDiaog.show();
            confirmDiaog.setButtonTexts(ResourceHelper.getInstance().getString(R.string.ei), ResourceHelper.getInstance().getString(R.string.afn));
            confirmDiaog.setMessage(msgText);
        } else {
            scheduleMatch();
        }
    }


    @Override
    public void showMessage(String msg) {
        // Null and empty messages are dropped instead of showing an empty toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(getContext(), msg, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onVisibleStop() {
        // Logs stopped, matchingActive and paused, joined by decoded separators.
        StringBuilder logBuilder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;

        AppUtils.logWithTag(TAG, logBuilder.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(stopped)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(matchingActive.get())
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(paused)
                .toString());

        // Detach the preview while the tab is paused
        if (!matchingActive.get() && !paused) {
            LiveRoomManager.getInstance().detachView(videoContainer, surfaceView);
            LiveRoomManager.getInstance().releaseRenderObject();
        }

        paused = true;
    }

    @Override
    public void onVisibleStart() {
        StringBuilder logBuilder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;

        AppUtils.logWithTag(TAG, logBuilder.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(visible)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(matchingActive.get())
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(paused)
                .toString());

        // Re-attach the preview and restart it
        if (!matchingActive.get() && paused) {
            LiveRoomManager.getInstance().attachView(videoContainer, surfaceView);
            restartPreviewIfIdle();
        }

        // Cleared whether or not the preview was re-attached, so the next onVisibleStop detaches
        // again.
        paused = false;
        if (presenter != null) {
            int code = 11;
            handler.postDelayed(new ActionTask(this, code), 500L);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Always dismisses the loading indicator; the loading argument is not read, and showEmpty
        // is the only place in this class that shows it.
        LoadingManager.dismiss(getContext());
    }

    /** The match state machine stopped: only the loading indicator is left to clear. */
    @Override
    public void onStopped() {
        setLoading(false);
    }

    /**
     * Picks the hint text in this order: a positive endTime uses afu; otherwise status 1 uses afc
     * with type, rank and level; otherwise level -1 uses afb with the rank alone; any other level
     * uses afa with level and rank.
     */
    @Override
    public void showError(DetailRequest.DetailInfo profile) {
        if (profile == null) {
            return;
        }

        MatchHintDialog hintDialog = new MatchHintDialog(activity, null);
        hintDialog.show();

        long duration;
        String textStr;

        String baseErrorText;
        if (profile.endTime > 0L) {
            baseErrorText = ResourceHelper.getInstance().getString(R.string.afu);
            textStr = baseErrorText;
        } else {
            int status = profile.status;
            if (status == 1) {
                baseErrorText = ResourceHelper.getInstance().getFormattedString(R.string.afc, Integer.valueOf(profile.type), Integer.valueOf(profile.rank), Integer.valueOf(profile.level));
                textStr = baseErrorText;
            } else {
                int level = profile.level;
                if (level == -1) {
                    baseErrorText = ResourceHelper.getInstance().getFormattedString(R.string.afb, Integer.valueOf(profile.rank));
                    textStr = baseErrorText;
                } else {
                    baseErrorText = ResourceHelper.getInstance().getFormattedString(R.string.afa, Integer.valueOf(profile.level), Integer.valueOf(profile.rank));
                    textStr = baseErrorText;
                }
            }
        }

        hintDialog.setHintText(textStr);

        // The countdown uses endTime when it is positive and otherwise expireTime. For example,
        // endTime 0 and expireTime 90 start a countdown from 90, and 0 for both leaves the
        // countdown hidden.
        if (profile.endTime > 0L) {
            duration = profile.endTime;
        } else {
            duration = profile.expireTime;
        }

        if (duration > 0L) {
            hintDialog.remainingSeconds = duration;
            String timeStr = ChatUtils.formatDuration(duration);
            timeStr = ResourceHelper.getInstance().getFormattedString(R.string.afv, timeStr);
            hintDialog.countdownText.setAppText(timeStr);
            hintDialog.countdownText.setVisibility(View.VISIBLE);
            // Removing the runnable before posting it keeps a single countdown loop running on the
            // dialog's handler.
            hintDialog.handler.removeCallbacks(hintDialog.countdownRunnable);
            hintDialog.handler.post(hintDialog.countdownRunnable);
        }
    }

    @Override
    public void resetMatch() {
        // Dismisses any result or wait dialog before deciding whether to retry.
        showMatchResult(null);
        // The per-session counter read here decides whether to retry: a value of 2 retries, while
        // 3 or more stops retrying and stores 0 so that the next round starts from scratch.
        int downEnd = PrefsStore.getInstance(activity).getMatchDownEnd(SessionManager.instance.getSessionId());

        if (downEnd >= 3) {
            PrefsStore.getInstance(AppGlobals.getContext()).setMatchDownEnd(SessionManager.instance.getSessionId(), 0);
        } else {
            scheduleMatch();
        }
    }

    @Override
    public void showTip(String msg) {

    }

    /**
     * The counterpart of setLoading, which always dismisses this indicator.
     */
    public void showEmpty() {
        LoadingManager.show(getContext());
    }

    @Override
    public void hideEmpty() {
        showMatchResult(null);
        setLoading(false);
    }

    @Override
    public void showLoading2() {
        // Only sessions that are not logged in reset the presenter here; a logged-in session
        // leaves the current views as they are.
        if (SessionManager.instance.getSession().isLoggedIn()) {
            return;
        }
        resetPresenter();
    }

    /**
     * Closes both match dialogs. If the wait dialog was really showing, the ad is marked enabled;
     * a null ad is left untouched.
     */
    @Override
    public void showMatchResult(final AdItem ad) {
        final MatchingSuccessDialog dialog = resultDialog;

        if (dialog != null && dialog.isDialogShowing()) {
            resultDialog.dismiss();
        }

        boolean dismissed = dismissWaitDialog();
        if (dismissed && ad != null) {
            ad.enabled = dismissed;
        }

    }

    @Override
    public void showPendingMatch(AdItem ad) {
        // A logged-in session with the video feature enabled skips this dialog entirely.
        boolean loginAndVideoEnabled = SessionManager.instance.getSession().isLoggedIn() && LiveRoomManager.getInstance().enabled;

        if (loginAndVideoEnabled) {
            return;
        }

        boolean showing = resultDialog != null && resultDialog.isDialogShowing();
        // An already visible dialog only has its host state cleared; it is neither shown again nor
        // given a new listener.
        if (showing) {
            resultDialog.clearHostState();
        } else {
            if (resultDialog == null) {
                resultDialog = new MatchingSuccessDialog();
            }

            // Shown in its non-success form, with the listener attached before the fragment
            // transaction below.
            resultDialog.showDialog(false, ad);
            resultDialog.listener = new MatchingSuccessDialog.MatchActionListener() {
                @Override
                public void onFinished(int result) {
                    byte[] data = {82, -59};
                    byte[] key = {1, -111};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String tag = new String(data, charset);
                    byte[] data2 = {};
                    byte[] key2 = {87, 2};
                    int length2 = data2.length;
                    int keyLength2 = key2.length;
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < length2) {
                        if (keyIndex2 >= keyLength2) {
                            keyIndex2 = 0;
                        }
                        data2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    AppUtils.logWithTag(tag, new String(data2, charset2));
                    matchController.sendReport(result);
                }

                @Override
                public void cancel() {
                    // Cancelling here hangs up and also posts an IntBox on the bus, which
                    // showMatchStatus's cancel does not do.
                    stopMatching(VideoMatchFragment.this);
                    MessageBus.getDefault().post(new IntBox());
                }

                @Override
                public void toggle() {
                    // Asks the controller's view model for another match with the presenter's
                    // current gender.
                    matchController.viewModel.requestMatch(presenter.getGender());
                }
            };

            FragmentManager childFragmentManager = getChildFragmentManager();
            byte[] data = {};
            byte[] key = {-88, 9};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            resultDialog.showDialog(childFragmentManager, new String(data, charset));
        }
    }

    @Override
    public void showMatchStatus(AdItem ad) {
        // With a logged-in session and video enabled, the match is reported with result 1 straight
        // away and no dialog is shown.
        boolean loginAndVideoEnabled =
                SessionManager.instance.getSession().isLoggedIn() && LiveRoomManager.getInstance().enabled;
        if (loginAndVideoEnabled) {
            matchController.sendReport(1);
            return;
        }

        if (ad == null) {
            return;
        }

        // The wait dialog is closed before the result dialog appears, so the two are never left on
        // screen together from this path.
        dismissWaitDialog();

        String title = ad.title;
        String appName = ad.appName;
        byte[] data = {};
        byte[] key = {-105, -20};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The match title and app name are reported before anything is shown.
        EventReporter.saveStrings(title, appName, new String(data, charset));
        if (resultDialog == null) {
            resultDialog = new MatchingSuccessDialog();
        }

        // Returns early when the dialog is already visible, so the listener of the showing dialog
        // is not replaced.
        if (resultDialog.isDialogShowing()) {
            return;
        }

        boolean success = true;
        // Shown in its success form, unlike showPendingMatch.
        resultDialog.showDialog(success, ad);
        resultDialog.listener = new MatchingSuccessDialog.MatchActionListener() {
            @Override
            public void onFinished(int result) {
                byte[] data = {43, 103};
                byte[] key = {120, 51};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(data, charset);
                byte[] data2 = {};
                byte[] key2 = {-84, -76};
                int length2 = data2.length;
                int keyLength2 = key2.length;
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < length2) {
                    if (keyIndex2 >= keyLength2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                AppUtils.logWithTag(tag, new String(data2, charset2));
                matchController.sendReport(result);
            }

            @Override
            public void cancel() {
                stopMatching(VideoMatchFragment.this);
            }

            @Override
            public void toggle() {
                matchController.viewModel.requestMatch(presenter.getGender());
            }

        };
        FragmentManager childFragmentManager = getChildFragmentManager();
        byte[] data2 = {};
        byte[] key2 = {8, 47};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        resultDialog.showDialog(childFragmentManager, new String(data2, charset2));
    }

    /**
     * The new surface is handed to the live engine first, because starting the preview needs a
     * surface.
     */
    @Override
    public void onLMGLKitViewCreated(Surface surface, int width, int height) {
        byte[] data = {};
        byte[] key = {9, 34};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(TAG, new String(data, charset));

        LiveRoomManager.getInstance().onSurfaceCreated(surface);
        restartPreviewIfIdle();

    }

    @Override
    public void onLMGLKitViewChanged(Surface surface, int width, int height) {
        byte[] data = {};
        byte[] key = {83, 84};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(TAG, new String(data, charset));
        LiveRoomManager.getInstance().onSurfaceChanged(surface);
    }

    @Override
    public void onLMGLKitViewDestroyed(Surface surface) {
        byte[] data = {};
        byte[] key = {36, 59};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(TAG, new String(data, charset));
        LiveRoomManager.getInstance().onSurfaceDestroyed(surface);
    }

    @Override
    public void onUserJoined(TaskInfo hostId, MessageRequest2 message) {

    }

    @Override
    public void onUserUpdated(TaskInfo host, MessageRequest2 message) {

    }

    @Override
    public void onUserBlocked(UserBlockMessage message) {

    }

    @Override
    public void onSystemMessage(LetterSysMsgContent msg) {

    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage msg) {

    }

    @Override
    public void onRoomInvite(RoomInviteMessage invite) {

    }

    @Override
    public void onGameInvite(RoomInviteGameMessage msg) {

    }

    @Override
    public void onFollowMessage(ChatFollowMsg msg) {

    }

    /**
     * Flags incoming messages for pending send only while a match is in progress: the controller
     * state is above 1, or at state 1 (also assumed with no controller) the presenter has started.
     * Otherwise the message is left unchanged.
     */
    @Override
    public void onMessageReceived(MessageSession msg) {
        int elapsed;

        if (matchController == null) {
            elapsed = 1;
        } else {
            elapsed = matchController.getElapsedTime();
        }

        if (elapsed <= 1) {
            if (presenter == null || !presenter.hasStarted.get()) {
                return;
            }
        }

        msg.pendingSend = true;
    }

    /**
     * Looks up the progress row by download URL in the child panel and maps the task state to a
     * row status. An unzippable task becomes status 1 and clears tempFilePath; download status 2
     * becomes status 4 with progress scaled from 0–100 to 0–1 (45 gives 0.45); a finished task
     * becomes status 3; any other state changes nothing.
     */
    @Override
    public void onDownloadStateChanged(DownloadRequest task) {
        String itemId = task.downloadUrl;
        // Does nothing without a URL, without the child panel, or once that panel's activity is
        // gone.
        if (!TextUtils.isEmpty(itemId) && childFragment != null && childFragment.isActivityAlive()) {
            final ProgressItemView item = childFragment.findItemView(itemId);
            if (item != null) {

                if (task.canUnzip()) {
                    // Each row update is posted to the fragment's handler, so onDestroy's
                    // removeCallbacksAndMessages drops updates that have not run yet.
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tempFilePath = "";
                            item.setStatus((byte) 1);
                        }
                    });
                } else {
                    if (task.downloadStatus == 2) {
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                item.setStatus((byte) 4);
                                item.setProgress(task.getProgress() * 1.0f / 100.0f);
                            }
                        });
                    } else {
                        if (task.isFinished()) {
                            this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    item.setStatus((byte) 3);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMatchClosed() {

    }

    /**
     * Dispatches on the event value: 1 reschedules only if lastState was 16 or 2, 2 dismisses the
     * result dialog and hangs up, 3 and 4 show the wait tip dialog (3 also reports 418), 5 shows
     * the timeout view, and any other value reschedules.
     */
    public void onEventMainThread(IntBox event) {
        if (event == null) {
            return;
        }

        int option = event.value;

        if (option == 1) {
            int prevState = lastState;
            if (prevState == 16 || prevState == 2) {
                scheduleMatch();
            }
        } else if (option == 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted work checks the activity again when it runs, because it may have
                    // finished after the event arrived.
                    if (!isActivityAlive()) {
                        return;
                    }

                    if (resultDialog != null && resultDialog.isDialogShowing()) {
                        resultDialog.dismiss();
                    }
                }
            });

            // The hang-up happens at once, while the dialog dismissal waits in the handler queue.
            if (matchController != null) {
                matchController.hangUp();
            }
        } else if (option == 3) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    EventReporter.saveCounts(2, 418);
                    byte[] data = {};
                    byte[] key = {-124, -115};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // Replaces waitDialog so that dismissWaitDialog and showMatchResult act on
                    // this newest tip.
                    waitDialog = TipDialog.newInstance(13, 22, new String(data, charset));
                    TipDialog tipDialog = waitDialog;

                    tipDialog.listener = new OnCloseListener() {
                        @Override
                        public void onClose() {
                            dismissWaitDialog();
                        }
                    };

                    tipDialog.showDialog(getChildFragmentManager(),
                            TipDialog.DEFAULT_TEXT);
                }
            });
        } else if (option == 4) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    byte[] data = {};
                    byte[] key = {53, 115};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    waitDialog = TipDialog.newInstance(13, 22, new String(data, charset));
                    TipDialog tipDialog = waitDialog;

                    tipDialog.listener = new OnCloseListener() {
                        @Override
                        public void onClose() {
                            dismissWaitDialog();
                        }
                    };

                    tipDialog.showDialog(getChildFragmentManager(),
                            TipDialog.DEFAULT_TEXT);
                }
            });
        } else if (option == 5) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    if (timeoutView != null) {
                        timeoutView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {

            scheduleMatch();


        }
    }

    /**
     * This event, QualityOption and StatusRefreshEvent all trigger the same reload of the
     * presenter's match status.
     */
    public void onEventMainThread(StubHolderB event) {
        if (presenter != null) {
            presenter.loadMatchStatus();
        }
    }

    /**
     * Ignored unless it carries match user details; the details are reported, logged as JSON and
     * then passed to the controller as the selected match.
     */
    public void onEventMainThread(MatchFindUserMsg msg) {
        if (msg == null || msg.getMatchUserDetailsBean() == null) {
            return;
        }

        String title = msg.getMatchUserDetailsBean().title;
        String appName = msg.getMatchUserDetailsBean().appName;
        byte[] data = {};
        byte[] key = {33, 28};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EventReporter.saveStrings(title, appName, new String(data, charset));
        StringBuilder builder = new StringBuilder();
        byte[] data2 = {};
        byte[] key2 = {8, -79};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        AppUtils.logWithTag(TAG,
                builder.append(new String(data2, charset2)).append(AdItem.toJson(msg.getMatchUserDetailsBean())).toString());
        if (matchController != null) {
            matchController.onMatchSelected(msg.getMatchUserDetailsBean());
        }

    }

    public void onEventMainThread(QualityOption msg) {
        if (presenter != null) {
            presenter.loadMatchStatus();
        }
    }

    public void onEventMainThread(StatusRefreshEvent event) {
        if (presenter != null) {
            presenter.loadMatchStatus();
        }
    }

    /**
     * Copies the accepted call's stream type, price fields, room alive time and video path into an
     * AuthInfo, with flag always true, and hands it to the view model keyed by the message's vid.
     */
    public void onEventMainThread(MatchAcceptMsg msg) {
        if (msg == null) {
            return;
        }

        String uid = msg.getUid();
        String vid = msg.getVid();
        byte[] data = {};
        byte[] key = {2, -43};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EventReporter.saveStrings(uid, vid, new String(data, charset));
        StringBuilder builder = new StringBuilder();
        byte[] data2 = {};
        byte[] key2 = {-126, -19};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        FileLogger.logTagged(TAG, builder.append(new String(data2, charset2)).append(msg.toString()).toString());

        AuthRequest.AuthInfo authInfo = new AuthRequest.AuthInfo();
        authInfo.extraText = msg.getStream_type();
        authInfo.first = msg.getVideo_call_price();
        authInfo.flag = true;
        authInfo.interval = msg.getRoomAliveTime();
        authInfo.text = msg.getVideoPath();
        authInfo.second = msg.getVideo_call_convert_discount_price();
        authInfo.third = msg.getConvert_video_price();

        // Dereferences matchController without a null check, so this handler relies on running
        // between onViewCreated and onDestroy.
        matchController.viewModel.updateMatch(msg.getVid(), authInfo);
    }

    /**
     * Ends the current match only when the status extra is an AdItem and the message's vid is
     * empty or equals the item's appName.
     */
    public void onEventMainThread(MatchToggleMsg msg) {
        if (msg == null) {
            return;
        }

        String vid = msg.getVid();
        MatchViewModel viewModel = matchController.viewModel;
        boolean isMatchItem = viewModel.statusManager.getExtra() instanceof AdItem;
        boolean resolvedEnd = false;
        if (isMatchItem) {
            AdItem item = (AdItem) viewModel.statusManager.getExtra();
            if (TextUtils.isEmpty(vid) || vid.equals(item.appName)) {
                // The second transition is tried only if the first returns false; if either
                // succeeds, the match and room timers stop and a hang-up request is sent with the
                // item's id, title and appName.
                if (viewModel.statusManager.transitionTo(128, 16384, 1) || viewModel.statusManager.transitionTo(1024, 16384, 1)) {
                    MatchTimers.SingletonHolder.INSTANCE.stopMatchTimer();
                    MatchTimers.SingletonHolder.INSTANCE.stopRoomTimer();
                    requests.HangUpRequest request = new requests.HangUpRequest(item.adId, item.title, item.appName);
                    HttpManager.getInstance().send(request);
                }
                // Set even when neither transition succeeds, so a matching item still leads to
                // rescheduling below.
                resolvedEnd = true;
            }
        }

        if (!resolvedEnd) {
            return;
        }

        // An isRobot value of 0 reschedules at once; any other value first shows tip dialog 8/17
        // and reschedules when it is closed.
        if (msg.getIsRobot() == 0) {
            scheduleMatch();
        } else {
            final TipDialog tipDialog = TipDialog.newInstance(8, 17, "");
            tipDialog.listener = new OnCloseListener() {
                @Override
                public void onClose() {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }

                    scheduleMatch();
                }
            };

            tipDialog.showDialog(getChildFragmentManager(),
                    TipDialog.DEFAULT_TEXT);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy; until then, bus events and chat callbacks
        // reach this fragment.
        MessageBus.getDefault().register(this);
        LetterNotifier.getInstance().addListener(this, true);

        // The live core is initialised with the session id only if the manager reports itself
        // invalid, so an engine that is already running is reused.
        if (LiveRoomManager.getInstance().isInvalid()) {
            LiveRoomManager.getInstance().initLiveCore(SessionManager.instance.getSessionId());
        }

        // Sets the crop filter to 720 by 1280.
        LiveRoomManager.getInstance().applyCropFilter(720, 1280);

        // Register this fragment as a preview listener unless it is already registered
        LiveRoomManager manager = LiveRoomManager.getInstance();
        // Walks the weak-reference list from the end toward the front, pruning cleared references
        // as it goes; it stops if this fragment is already present and otherwise inserts a new
        // weak reference at the head. The weak references keep the manager from holding a
        // destroyed fragment alive.
        if (AppConfig.isEnabled()) {
            if (manager.roomListeners == null) {
                manager.roomListeners = new ArrayList<>();
            }
            int size = manager.roomListeners.size();
            WeakReference<PreviewListener> reference;
            do {
                if (--size <= 0) {
                    WeakReference<PreviewListener> newReference = new WeakReference<PreviewListener>(this);
                    manager.roomListeners.add(0, newReference);
                    return;
                }
                reference = manager.roomListeners.get(size);
                if (reference == null || reference.get() == null) {
                    manager.roomListeners.remove(size);
                }
            } while (reference.get() != this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, and the top padding equals the status bar height so the content
        // starts below the status bar.
        rootView = inflater.inflate(R.layout.jn, null);
        rootView.setPadding(0, DensityUtil.getStatusBarHeight(activity), 0, 0);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister this fragment from the preview listeners
        LiveRoomManager manager = LiveRoomManager.getInstance();
        // The labelled block lets the search break out once the list is exhausted; only the first
        // reference that points to this fragment is removed.
        removeListener:
        {
            if (AppConfig.isEnabled()) {
                ArrayList<WeakReference<PreviewListener>> listeners = manager.roomListeners;
                if (listeners != null && listeners.size() != 0) {
                    Iterator<WeakReference<PreviewListener>> iterator = manager.roomListeners.iterator();
                    WeakReference<PreviewListener> reference;
                    do {
                        if (!iterator.hasNext()) {
                            break removeListener;
                        }
                        reference = iterator.next();
                    } while (reference == null || reference.get() == null || reference.get() != this);
                    iterator.remove();
                }
            }
        }

        if (matchController != null) {
            // Unless skipCleanup is set, the room, match and heartbeat timers are cancelled and
            // the call is hung up before the controller is dropped.
            if (!skipCleanup) {
                MatchTimers timers = MatchTimers.SingletonHolder.INSTANCE;

                Tinker.cancel(timers.roomTimer);
                Tinker.cancel(timers.matchTimer);

                CountDownTimer timer = timers.heartbeatTimer;
                if (timer != null) {
                    Tinker.cancel(timer);
                }

                timers.heartbeatTimer = null;

                matchController.hangUp();
            }


            MatchPresenter2 controller = matchController;

            // Stops observation and clears the controller's view reference, so callbacks that
            // arrive late cannot reach this destroyed fragment.
            controller.unobserve(this, controller);

            matchController.view = null;
            // The MainThread2 runnable posted by scheduleMatch is not removed by the handler
            // cleanup below; this null is what makes that runnable return without doing anything.
            matchController = null;
        }

        LiveRoomManager.getInstance().detachView(videoContainer, surfaceView);

        // The render object is left alone while MatchCallActivity is the current activity, and
        // released in every other case.
        if (!(((AppBridge) AppGlobals.settings).getCurrentActivity() instanceof MatchCallActivity)) {
            LiveRoomManager.getInstance().releaseRenderObject();
        }

        LiveRoomManager.getInstance().stopPreviewProducer();
        // Drops every runnable still queued on this fragment's handler, including ActionTask,
        // dialog and download-row updates.
        handler.removeCallbacksAndMessages(null);

        LetterNotifier.getInstance().removeListener(this);
        MessageBus.getDefault().unregister(this);
        LiveRoomManager.getInstance().releaseView(surfaceView);

        surfaceView = null;
        // A pending download still tied to tempFilePath has its listener cancelled.
        if (!TextUtils.isEmpty(tempFilePath)) {
            Context appContext = app.download2.DownloadManager2.appContext;
            app.download2.DownloadManager2.DownloadManagerHolder.INSTANCE.cancelListener(tempFilePath);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume: stopping makes restartPreviewIfIdle refuse to start the preview.
        stopped = true;
        visible = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs a message; no resources are released here.
        byte[] data = {};
        byte[] key = {4, -89};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(TAG, new String(data, charset));

    }

    @Override
    public void onResume() {
        super.onResume();

        StringBuilder logBuilder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-77, -49};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder pausedBuilder = logBuilder.append(new String(data, charset)).append(paused);
        byte[] data2 = {};
        byte[] key2 = {-32, 94};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        // Logs paused and matchingActive, each after a decoded label.
        AppUtils.logWithTag(TAG, pausedBuilder.append(new String(data2, charset2)).append(matchingActive.get()).toString());

        // The idle preview is attached only when the tab is not paused, matching is not active,
        // the controller is at state 1 and autoStart is off; onViewCreated must already have
        // created matchController.
        if (!paused && !matchingActive.get() && matchController.getElapsedTime() == 1 && !autoStart) {
            LiveRoomManager.getInstance().attachView(videoContainer, surfaceView);
        }

        visible = true;
        stopped = false;

        // With autoStart set, resuming goes straight into the matching UI, which detaches the
        // preview if matching is not yet flagged active.
        if (autoStart) {
            showMatchStarted();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller is created first, because the click listeners and presenter wiring below
        // assume it exists.
        matchController = new MatchPresenter2(this, this);


        bgLayout = (ConstraintLayout) getView().findViewById(R.id.bgs);
        toggleView = (StateToggleLayout) getView().findViewById(R.id.bgt);
        toggleView.updateState(LiveRoomManager.getInstance().enabled, false);

        // The background layer is shown and clickable only for a logged-in session, while the
        // timeout view below starts visible only for a session that is not logged in.
        if (SessionManager.instance.getSession().isLoggedIn()) {
            bgLayout.setVisibility(View.VISIBLE);
            bgLayout.setOnClickListener(new BackgroundClickListener(this));
        } else {
            bgLayout.setVisibility(View.GONE);
        }

        videoContainer = (ConstraintLayout) getView().findViewById(R.id.byq);
        matchController.view = this;
        getView().findViewById(R.id.bce).setOnClickListener(new ClickHandler2(this, 15));

        getView().findViewById(R.id.bca).setOnClickListener(new ClickDispatcher(this, 8));
        videoContainer.setOnClickListener(new VideoClickListener(this));
        getView().findViewById(R.id.bhk).setOnClickListener(new SwitchClickListener(this, 10));
        getView().findViewById(R.id.bcd).setOnClickListener(new ClickDispatcher2(this, 14));
        getView().findViewById(R.id.bcb).setOnClickListener(new ClickHandler(this, 16));
        getView().findViewById(R.id.bbw).setOnClickListener(new ToggleClickListener(this));
        timeoutView = getView().findViewById(R.id.afy);

        if (SessionManager.instance.getSession().isLoggedIn()) {
            timeoutView.setVisibility(View.GONE);
        } else {
            timeoutView.setVisibility(View.VISIBLE);
        }

        timeoutView.setOnClickListener(new ResetClickListener(this));

        getView().findViewById(R.id.ov).setOnClickListener(new RetryClickListener(this));
        getView().findViewById(R.id.apw).setOnClickListener(new FloatingViewClickListener(this));

        Context baseContext = getContext();
        View parent = getView();

        MatchPresenter matchPresenter = new MatchPresenter(baseContext, parent, getChildFragmentManager(), autoStart);
        presenter = matchPresenter;

        Lifecycle lifecycle = getLifecycle();

        // Throws if this presenter has already been bound; pending is set to true at the end of
        // this binding, so a second bind fails here.
        if (matchPresenter.pending) {
            StringBuilder builder = new StringBuilder().append(matchPresenter);
            byte[] data = {};
            byte[] key = {91, -112};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(builder.append(new String(data, charset)).toString());
        }

        LifecycleDispatcher lifecycleDispatcher = matchPresenter.lifecycleDispatcher;
        // Throws if the dispatcher is already attached to a lifecycle.
        if (lifecycleDispatcher.lifecycle != null) {
            byte[] data = {};
            byte[] key = {78, 28};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(data, charset));
        }

        // If no lifecycle is available, a stand-alone owner is created and moved to ON_CREATE so
        // the dispatcher still has a lifecycle to follow.
        if (lifecycle == null) {
            LifecycleDispatcher.SimpleLifecycleOwner owner = new LifecycleDispatcher.SimpleLifecycleOwner();
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            lifecycle = owner.registry;
        }

        lifecycleDispatcher.lifecycle = lifecycle;
        lifecycle.addObserver(lifecycleDispatcher.stateObserver);

        // A destroyed registry cannot move to a live state again, so a fresh one is created and
        // its event observer is attached.
        if (lifecycleDispatcher.lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleDispatcher.lifecycleRegistry = new LifecycleRegistry(lifecycleDispatcher);

            lifecycleDispatcher.lifecycleRegistry.addObserver(lifecycleDispatcher.eventObserver);
        }

        matchPresenter.pending = true;

        // The GL surface view is created only once, and this fragment is its listener; its surface
        // callbacks feed the engine and restart the preview.
        if (surfaceView == null) {
            surfaceView = new LMGLKitSurfaceView(getContext());
            surfaceView.setEventListener(this);
        }

        // Attaches the preview to the video container right away, and onDestroy detaches and
        // releases it again.
        LiveRoomManager.getInstance().attachView(videoContainer, surfaceView);
    }

}
