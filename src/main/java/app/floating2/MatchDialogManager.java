/*
 * Serves as the single, process-wide view for a MatchPresenter2 session. Presenter callbacks show,
 * reuse or dismiss a MatchingSuccessDialog on the floating controller's activity, or launch the
 * call screen, and the dialog's actions report back to matchSession. Event-bus handlers for
 * find-user, accept and cancel messages report and log the message, then forward it to the
 * session. The controller field must hold a FloatingController, because every use casts it.
 * release tears down the floating window, optionally hangs up, unregisters from the bus and
 * detaches each cached presenter.
 */
package app.floating2;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.dialog.MatchingSuccessDialog;
import com.lorvavan.floating.FloatingMagnetView;
import com.lorvavan.match.msg.MatchAcceptMsg;
import com.lorvavan.match.msg.MatchFindUserMsg;
import com.lorvavan.util.timer.Tinker;

import app.ad.AdItem;
import api3.AuthRequest;
import api3.DetailRequest;
import app.context.AppGlobals;
import chat.MessageBus;
import exec.MainThread;
import app.bridge2.AppBridge;
import app.common.utils.LiveRoomManager;
import app.log.FileLogger;
import app.model9.IntBox;
import app.session4.SessionManager;
import app.ui.MatchCallActivity;
import app.util4.AppUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import app.home3.BasePresenter;
import app.home3.MatchPresenter2;

/**
 * 管理匹配成功弹窗与匹配悬浮窗的显示和释放
 */
public class MatchDialogManager implements MatchPresenter2.MatchView {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile MatchDialogManager instance;
    /**
     * Cleared by release through the singleton.
     */
    public boolean active = false;
    /**
     * Declared as the interface, but every use casts it to FloatingController, so any other
     * implementation would throw ClassCastException.
     */
    public FloatingListener controller;
    /**
     * Receives reports, hang-ups and requests; every use is null-checked, so a null session turns
     * those calls into no-ops.
     */
    public MatchPresenter2 matchSession;

    /**
     * Weak keys mean an entry can vanish once its String key is no longer held elsewhere; the
     * values are weak too, so release checks each one for a collected presenter.
     */
    public Map<String, WeakReference<MatchPresenter2>> sessionCache = new WeakHashMap<>();

    /**
     * Created lazily on the first show and reused by later shows.
     */
    public MatchingSuccessDialog successDialog;
    /**
     * Set once by the static block below.
     */
    public static final String LOG_TAG;

    static {
        // 异或解码字符串
        byte[] data = {29, -68, 36, -66, 56, -98, 49, -79, 60, -112, 35, -70, 29, -68, 62, -68, 55, -72, 34};
        byte[] key = {80, -35};
        // Repeating-key XOR decoded in place: keyIndex wraps to 0 after the last key byte, so with
        // a two-byte key, byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so
        // on.
        int index = 0, keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[index] ^= key[keyIndex]; index++; keyIndex++;
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The unlocked check skips the monitor once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static MatchDialogManager getInstance() {
        // double check
        if (instance == null) {
            synchronized (MatchDialogManager.class) {
                if (instance == null) {
                    instance = new MatchDialogManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Only the start of loading has an effect: it releases the floating window and also hangs
        // up the session. The end of loading is ignored.
        if (isLoading) {
            release(true);
        }
    }

    @Override
    public void showMatchDetail(AdItem detailBean) {
        if (detailBean == null) {
            return;
        }
        Activity activity = null;
        if (controller != null) {
            activity = ((FloatingController) controller).getActivity();
        }
        // The controller's activity only gates this call and must still be reachable; the call
        // screen itself is started from the top activity.
        if (activity == null) {
            return;
        }
        // Requires AppGlobals.settings to be the AppBridge. The call screen is launched from
        // this top activity, not the controller's.
        final Activity topActivity = ((AppBridge) AppGlobals.settings).getCurrentActivity();
        if (topActivity.equals(topActivity)) {
            // The launch is posted to the main thread, and the activity's finishing and destroyed
            // state is checked when the task runs, not when it is posted.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (topActivity.isFinishing() || topActivity.isDestroyed() || topActivity == null) {
                        return;
                    }
                    // Decodes the log tag and message with the same repeating-key XOR as the
                    // static block.
                    byte[] data = {-80, -43, -119, -41, -107, -9, -100, -40, -111, -7, -114, -45, -80, -43, -109, -43,
                            -102, -47, -113};
                    byte[] key = {-3, -76};
                    int index = 0, keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= key.length) keyIndex = 0;
                        data[index] ^= key[keyIndex]; index++; keyIndex++;
                    }
                    String tag = new String(data, StandardCharsets.UTF_8);
                    byte[] message = {116, -109, 121, -110, 114, -97, 99, -36, 113, -112, 120, -99, 99, -79, 118, -110,
                            118, -101, 114, -114, 55};
                    byte[] messageKey = {23, -4};
                    index = 0; keyIndex = 0;
                    while (index < message.length) {
                        if (keyIndex >= messageKey.length) keyIndex = 0;
                        message[index] ^= messageKey[keyIndex]; index++; keyIndex++;
                    }
                    String text = new String(message, StandardCharsets.UTF_8);
                    FileLogger.logTagged(tag, text);
                    // Passes the fixed arguments 1, 1, 1 and false along with the detail bean.
                    MatchCallActivity.start(topActivity, 1, 1, 1, detailBean, false);
                }
            });
        }
    }

    @Override
    public void showPendingMatch(AdItem adItem) {
        // Inside a room with the live core enabled, no dialog is shown. showMatchStatus
        // additionally reports 1 on that path.
        if (SessionManager.instance.getSession().isInRoom() && LiveRoomManager.getInstance().enabled) {
            return;
        }
        FragmentActivity activity = null;
        // Only a FragmentActivity qualifies, because the dialog is attached through its support
        // FragmentManager.
        if (controller != null && ((FloatingController) controller).getActivity() instanceof FragmentActivity) {
            activity = (FragmentActivity) ((FloatingController) controller).getActivity();
        }
        if (activity == null) {
            return;
        }
        // A dialog that is already on screen is only told to clear its host state; it is not shown
        // again and keeps its existing listener.
        if (successDialog != null && successDialog.isDialogShowing()) {
            successDialog.clearHostState();
        } else {
            if (successDialog == null) {
                successDialog = new MatchingSuccessDialog();
            }
            // Configures the reused dialog with false and the item before it is attached;
            // showMatchStatus passes true here instead.
            successDialog.showDialog(false, adItem);
            // A new listener replaces the previous one on each fresh show, and it reads
            // matchSession when a callback fires, not when the listener is created.
            successDialog.listener = new MatchingSuccessDialog.MatchActionListener() {
                @Override
                public void onFinished(int score) {
                    // Logs the event, then forwards the score to the session as a report.
                    byte[] data = {123, 28, 66, 30, 94, 62, 87, 17, 90, 48, 69, 26, 123, 28, 88, 28, 81, 24, 68};
                    byte[] key = {54, 125};
                    int index = 0, keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= key.length) keyIndex = 0;
                        data[index] ^= key[keyIndex]; index++; keyIndex++;
                    }
                    String tag = new String(data, StandardCharsets.UTF_8);
                    byte[] message = {34, -43, 51, -60, 35, -64, 26, -60, 35, -58, 63, -10, 34, -58, 52, -64, 36, -42,
                            19, -52, 54, -55, 56, -62, 3, -54, 22, -58, 52, -64, 39, -47, 119, -28, 52, -58, 50, -43,
                            35, -123, 1, -52, 50, -46, 119, -26, 59, -52, 52, -50};
                    byte[] messageKey = {87, -91};
                    index = 0; keyIndex = 0;
                    while (index < message.length) {
                        if (keyIndex >= messageKey.length) keyIndex = 0;
                        message[index] ^= messageKey[keyIndex]; index++; keyIndex++;
                    }
                    String text = new String(message, StandardCharsets.UTF_8);
                    FileLogger.logTagged(tag, text);
                    if (matchSession != null) {
                        matchSession.sendReport(score);
                    }
                }

                @Override
                public void cancel() {
                    // Hangs up, then posts an IntBox, which this manager's
                    // onEventMainThread(IntBox) handles by scheduling HideDialogTask 500 ms later
                    // if the manager is registered on the bus.
                    if (matchSession != null) {
                        matchSession.hangUp();
                    }
                    MessageBus.getDefault().post(new IntBox());
                }

                @Override
                public void toggle() {
                    // Asks the session's view model for a new match with an empty argument.
                    if (matchSession != null) {
                        matchSession.viewModel.requestMatch("");
                    }
                }
            };
            FragmentManager fm = activity.getSupportFragmentManager();
            byte[] data = {-85, -125, -110, -127, -114, -117, -120, -123, -75, -105, -123, -127, -125, -111, -107,
                    -90, -113, -125, -118, -115, -127};
            byte[] key = {-26, -30};
            int index = 0, keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) keyIndex = 0;
                data[index] ^= key[keyIndex]; index++; keyIndex++;
            }
            String tag = new String(data, StandardCharsets.UTF_8);
            // Attaches the dialog to the activity's support FragmentManager under a tag decoded
            // the same way.
            successDialog.showDialog(fm, tag);
        }
    }

    @Override
    public void showMatchStatus(AdItem adItem) {
        if (SessionManager.instance.getSession().isInRoom() && LiveRoomManager.getInstance().enabled) {
            if (matchSession != null) {
                matchSession.sendReport(1);
            }
            return;
        }
        FragmentActivity activity = null;
        if (controller != null && ((FloatingController) controller).getActivity() instanceof FragmentActivity) {
            activity = (FragmentActivity) ((FloatingController) controller).getActivity();
        }
        if (activity == null) {
            return;
        }
        // Follows the same reuse rule as showPendingMatch; the differences are true as the first
        // showDialog argument and the listener's encoded log strings.
        if (successDialog != null && successDialog.isDialogShowing()) {
            successDialog.clearHostState();
        } else {
            if (successDialog == null) {
                successDialog = new MatchingSuccessDialog();
            }
            successDialog.showDialog(true, adItem);
            successDialog.listener = new MatchingSuccessDialog.MatchActionListener() {
                @Override
                public void onFinished(int score) {
                    byte[] data = {-79, -88, -120, -86, -108, -118, -99, -91, -112, -124, -113, -82, -79, -88, -110,
                            -88, -101, -84, -114};
                    byte[] key = {-4, -55};
                    int index = 0, keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= key.length) keyIndex = 0;
                        data[index] ^= key[keyIndex]; index++; keyIndex++;
                    }
                    String tag = new String(data, StandardCharsets.UTF_8);
                    byte[] message = {45, -118, 60, -101, 44, -97, 21, -101, 44, -103, 48, -87, 45, -103, 59, -97, 43,
                            -119, 28, -109, 57, -106, 55, -99, 12, -107, 25, -103, 59, -97, 40, -114, 120, -69, 59,
                            -103, 61, -118, 44, -38, 14, -109, 61, -115, 120, -71, 52, -109, 59, -111};
                    byte[] messageKey = {88, -6};
                    index = 0; keyIndex = 0;
                    while (index < message.length) {
                        if (keyIndex >= messageKey.length) keyIndex = 0;
                        message[index] ^= messageKey[keyIndex]; index++; keyIndex++;
                    }
                    String text = new String(message, StandardCharsets.UTF_8);
                    FileLogger.logTagged(tag, text);
                    if (matchSession != null) {
                        matchSession.sendReport(score);
                    }
                }

                @Override
                public void cancel() {
                    if (matchSession != null) {
                        matchSession.hangUp();
                    }
                    MessageBus.getDefault().post(new IntBox());
                }

                @Override
                public void toggle() {
                    if (matchSession != null) {
                        matchSession.viewModel.requestMatch("");
                    }
                }
            };
            FragmentManager fm = activity.getSupportFragmentManager();
            byte[] data = {100, 94, 93, 92, 65, 86, 71, 88, 122, 74, 74, 92, 76, 76, 90, 123, 64, 94, 69, 80, 78};
            byte[] key = {41, 63};
            int index = 0, keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) keyIndex = 0;
                data[index] ^= key[keyIndex]; index++; keyIndex++;
            }
            String tag = new String(data, StandardCharsets.UTF_8);
            successDialog.showDialog(fm, tag);
        }
    }

    @Override
    public void hideEmpty() {
        // Delegates to showMatchResult, which ignores its argument, so passing null is fine.
        showMatchResult(null);
    }

    @Override
    public void showMatchResult(AdItem adItem) {
        // The item is unused: the method only dismisses the dialog when it exists and is showing.
        if (successDialog != null && successDialog.isDialogShowing()) {
            successDialog.dismiss();
        }
    }

    @Override
    public void onMatchClosed() {
        // Waits 500 ms on the main thread before HideDialogTask sends an empty request to the
        // session.
        MainThread.postDelayed(new HideDialogTask(this), 500L);
    }

    /**
     * Schedules the same delayed HideDialogTask as onMatchClosed.
     */
    public void onEventMainThread(IntBox intBox) {
        // 用户点击取消时收到
        if (intBox == null) {
            return;
        }
        MainThread.postDelayed(new HideDialogTask(this), 500L);
    }

    /**
     * This method and the following callbacks through setResultCode, as well as showTip, have
     * empty bodies, so calling them has no effect here.
     */
    @Override
    public void showMessage(String text) {
    }

    @Override
    public void onMatchCancelled() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void showWaiting() {
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void onMatchStarted() {
    }

    @Override
    public void showError(DetailRequest.DetailInfo result) {
    }

    @Override
    public void setResultCode(int count) {
    }

    @Override
    public void resetMatch() {
        // Dismisses the dialog at once, then 500 ms later sends the same empty request that
        // HideDialogTask sends, reading matchSession at that time.
        showMatchResult(null);
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchSession != null) {
                    matchSession.sendRequest("");
                }
            }
        }, 500L);

    }

    @Override
    public void showTip(String text) {
    }

    /**
     * Tears down in this order: stops and hides the second image, drops the view, detaches the
     * magnet view, drops the holder, clears the window flags and the activity reference, cancels
     * the timer and clears the showing flag. That block is skipped when there is no controller or
     * no holder, but the hang-up, bus unregistration and cache cleanup below still run.
     */
    public void release(boolean leaveChannel) {
        if (controller != null && ((FloatingController) controller).floatingHolder != null) {
            if (((FloatingController) controller).floatingView != null) {
                if (((FloatingController) controller).floatingView.secondImageView != null) {
                    ((FloatingController) controller).floatingView.secondImageView.clearAnimation();
                    ((FloatingController) controller).floatingView.secondImageView.setVisibility(View.GONE);
                }
                ((FloatingController) controller).floatingView = null;
            }
                        FloatingHolder holder = ((FloatingController) controller).floatingHolder;
            FloatingMagnetView magnetView = holder.magnetView;
            // The magnet view is removed only when the holder marked it as added and it is still
            // attached to a container; otherwise only the reference is dropped.
            if (magnetView != null && holder.added) {
                if (ViewCompat.isAttachedToWindow(magnetView) && holder.getContainer() != null) {
                    holder.getContainer().removeView(holder.magnetView);
                }
                holder.magnetView = null;
            }
            ((FloatingController) controller).floatingHolder = null;
            if (((FloatingController) controller).activityRef != null && ((FloatingController) controller).activityRef.get() != null) {
                Activity activity = ((FloatingController) controller).activityRef.get();
                if (activity != null && !activity.isDestroyed()) {
                    // Clears FLAG_SECURE and FLAG_KEEP_SCREEN_ON together, unless the activity is
                    // destroyed; the weak reference is cleared either way.
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                ((FloatingController) controller).activityRef.clear();
            }
            // Passes the dismiss timer to Tinker.cancel after the view it refreshes has been
            // dropped.
            Tinker.cancel(((FloatingController) controller).dismissTimer);
            ((FloatingController) controller).isShowing = false;

            // Clears the flag on the singleton, not on this object; the two differ only if this
            // manager was created outside getInstance.
            getInstance().active = false;
        }

        // setLoading(true) passes true, so starting a load also hangs up the current session.
        if (leaveChannel && matchSession != null) {
            matchSession.hangUp();
        }

        // The isRegistered check lets release be called repeatedly without unregistering twice.
        if (MessageBus.getDefault().isRegistered(this)) {
            MessageBus.getDefault().unregister(this);
        }
        // Each cached presenter that is still reachable has unobserve called on it and loses its
        // view; collected entries are skipped, and then the cache is emptied.
        for (Map.Entry<String, WeakReference<MatchPresenter2>> entry : sessionCache.entrySet()) {
            WeakReference<MatchPresenter2> value = entry.getValue();
            if (value != null && value.get() != null) {
                MatchPresenter2 session = value.get();
                session.unobserve(null, session);
                session.view = null;
            }
        }
        sessionCache.clear();
    }

    public void onEventMainThread(MatchFindUserMsg msg) {
        // Ignores messages that have no user details bean, because every later step reads it.
        if (msg == null || msg.getMatchUserDetailsBean() == null) {
            return;
        }

        // adId and appName go to the share report as uid and vid, with a decoded string as the
        // third argument.
        String uid = msg.getMatchUserDetailsBean().adId;
        String vid = msg.getMatchUserDetailsBean().appName;
        byte[] data = {-82, 98, -90, 111, -105, 102, -83, 120, -69, 106, -81, 110, -105, 121, -83, 104, -83, 98, -66,
                110};
        byte[] key = {-56, 11};
        int index = 0, keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[index] ^= key[keyIndex]; index++; keyIndex++;
        }
        AppUtils.reportShare(uid, vid, new String(data, StandardCharsets.UTF_8));
        byte[] prefix = {116, -109, 77, -111, 81, -76, 80, -100, 93, -89, 74, -105, 75, -65, 74, -107, 25, -49, 4};
        byte[] prefixKey = {57, -14};
        index = 0; keyIndex = 0;
        while (index < prefix.length) {
            if (keyIndex >= prefixKey.length) keyIndex = 0;
            prefix[index] ^= prefixKey[keyIndex]; index++; keyIndex++;
        }
        // The log line is a decoded prefix followed by the bean serialized with AdItem.toJson.
        FileLogger.logTagged(LOG_TAG, new String(prefix, StandardCharsets.UTF_8) + AdItem.toJson(msg.getMatchUserDetailsBean()));
        // The selection reaches the presenter only after the report and the log, and only when a
        // session is set.
        if (matchSession != null) {
            matchSession.onMatchSelected(msg.getMatchUserDetailsBean());
        }
    }

    public void onEventMainThread(MatchAcceptMsg msg) {
        if (msg == null) {
            return;
        }
        // Same report-then-log order as the find-user handler, except that uid and vid come
        // straight from the message.
        String uid = msg.getUid();
        String vid = msg.getVid();
        byte[] data = {95, -26, 93, -32, 78, -15, 97, -24, 91, -10, 77, -28, 89, -32, 97, -9, 91, -26, 91, -20, 72,
                -32};
        byte[] key = {62, -123};
        int index = 0, keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[index] ^= key[keyIndex]; index++; keyIndex++;
        }
        AppUtils.reportShare(uid, vid, new String(data, StandardCharsets.UTF_8));

        StringBuilder builder = new StringBuilder();
        byte[] prefix = {-43, 30, -20, 28, -16, 62, -5, 28, -3, 15, -20, 50, -21, 24, -72, 66, -91};
        byte[] prefixKey = {-104, 127};
        index = 0; keyIndex = 0;
        while (index < prefix.length) {
            if (keyIndex >= prefixKey.length) keyIndex = 0;
            prefix[index] ^= prefixKey[keyIndex]; index++; keyIndex++;
        }
        // The log line is a decoded prefix followed by the message's toString.
        AppUtils.logWithTag(LOG_TAG, builder.append(new String(prefix, StandardCharsets.UTF_8)).append(msg.toString()).toString());

        // AuthInfo field names do not describe their content. extraText holds the stream type,
        // first the call price, interval the room alive time, text the video path, second the
        // discount price and third the convert price. flag is always true.
        AuthRequest.AuthInfo auth = new AuthRequest.AuthInfo();
        auth.extraText = msg.getStream_type();
        auth.first = msg.getVideo_call_price();
        auth.flag = true;
        auth.interval = msg.getRoomAliveTime();
        auth.text = msg.getVideoPath();
        auth.second = msg.getVideo_call_convert_discount_price();
        auth.third = msg.getConvert_video_price();
        // Reads the session through its BasePresenter type to reach viewModel.updateMatch, keyed
        // by the message's vid.
        BasePresenter presenter = matchSession;
        if (presenter != null) {
            presenter.viewModel.updateMatch(msg.getVid(), auth);
        }
    }
}
