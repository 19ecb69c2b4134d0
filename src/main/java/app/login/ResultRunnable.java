/*
 * Handles a login result on the handler thread. For code 1 it expects a RoomBean, logs a tracker
 * event and a success stat, remembers the request's account as the last login email, and exits
 * through ActivityExitHelper with the activity's source type. For code 2 it dismisses the tip,
 * then maps a GraphRawObject's ret code to a handler message for messageCallback or to an error
 * dialog, and records a failure stat. Any other payload for code 2 gets a generic dialog; other
 * codes do nothing.
 */
package app.login;

import android.os.Message;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util3.LaunchTracker;

import app.session4.RoomBean;
import app.http.ErrorDialogManager;
import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.crash.PrefsStore;
import app.face.ActivityExitHelper;
import util.AppUtils;
/**
 * runnable for result in main thread
 */
public class ResultRunnable implements Runnable {

    /**
     * Gives access to the activity, the request bean and the pendingMessage slot that failure
     * codes write into.
     */
    public final LoginCallback callback;
    public final int what;
    public final Object payload;

    public ResultRunnable(LoginCallback callback, int what, Object payload) {
        this.callback = callback;
        this.what = what;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (what) {
            case 1: {
                // A missing or wrong-typed success payload is dropped silently unless
                // AppUtils.enabled is set, in which case an IllegalArgumentException is thrown
                // with a message built below.
                if (null == payload || !(payload instanceof RoomBean)) {
                    if (!AppUtils.enabled) {
                        return;
                    }
                    byte[] data = {};
                    // Each byte is XORed with mask[i mod 2] and read as UTF-8.
                    byte[] mask = {59, -8};
                    int length = data.length;
                    int maskLength = mask.length;
                    int index = 0;
                    int maskIndex = 0;
                    while (index < length) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    throw new IllegalArgumentException(new String(data, charset));
                }
                // track login event
                LaunchTracker tracker = LaunchTracker.getInstance(callback.accountActivity);
                // Same two-byte XOR scheme, here building the tracker event name.
                byte[] data = {};
                byte[] mask = {107, -21};
                int length = data.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                tracker.logEvent(new String(data, charset), null, null);

                AnalyticsUtils.mapErrorCode(108);
                System.currentTimeMillis();
                long lastClickTime = callback.accountActivity.pendingTime;
                // Records result 10204 as a successful register-type login; 109 matches the runner
                // type in AccountLoginActivity, and String.valueOf(what) is "1" here.
                StatsReporter.recordLoginEvent(10204, LoginType.register, LoginStatus.Success, 109, String.valueOf(what));

                // subtitle holds the account that doLogin copied from the form.
                PrefsStore.getInstance(callback.accountActivity).setLastLoginEmail(callback.roomBean.subtitle);

                ActivityExitHelper.exitApp(callback.accountActivity, callback.accountActivity.sourceType);
                break;
            }

            case 2: {
                // Dismisses the tip that doLogin showed; messageCallback dismisses it again for
                // any message sent below.
                callback.accountActivity.dismissTipDialog();
                if (null != payload && payload instanceof GraphRawObject) {
                    GraphRawObject object = (GraphRawObject) payload;
                    int ret = object.getRet();
                    // 4051 sends 102 (method screen), 12000 sends 104, 12045 sends 105, and both
                    // 12005 and 12006 send 101. 12057 and 12058 show string bee with their own
                    // report codes, and any other ret shows a generic dialog carrying the raw ret.
                    switch (ret) {
                        case 4051:
                            // The message targets the activity's handler, and sendToTarget queues
                            // it there; pendingMessage keeps the last message sent, so each result
                            // overwrites it.
                            callback.pendingMessage = Message.obtain(callback.accountActivity.handler, 102);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        case 12000:
                            callback.pendingMessage = Message.obtain(callback.accountActivity.handler, 104);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        case 12045:
                            callback.pendingMessage = Message.obtain(callback.accountActivity.handler, 105);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        case 12005:
                            callback.pendingMessage = Message.obtain(callback.accountActivity.handler, 101);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        case 12006:
                            callback.pendingMessage = Message.obtain(callback.accountActivity.handler, 101);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        case 12057:
                            // 12057 and 12058 share the same text and differ only in the reported
                            // codes 10032 and 10033.
                            ErrorDialogManager.Holder.get().showMessageRes(R.string.bee, new ErrorDialogManager.ErrorInfo(what, 12057, 10032));
                            break;
                        case 12058:
                            ErrorDialogManager.Holder.get().showMessageRes(R.string.bee, new ErrorDialogManager.ErrorInfo(what, 12058, 10033));
                            break;
                        default: {
                            ErrorDialogManager dialogManager = ErrorDialogManager.Holder.get();
                            byte[] data = {};
                            // Each byte is XORed with mask[i mod 2] to build the dialog text.
                            byte[] mask = {-26, -115};
                            int length = data.length;
                            int maskLength = mask.length;
                            int index = 0;
                            int maskIndex = 0;
                            while (index < length) {
                                if (maskIndex >= maskLength) {
                                    maskIndex = 0;
                                }
                                data[index] ^= mask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            dialogManager.showMessage(new String(data, charset), new ErrorDialogManager.ErrorInfo(what, ret, 10034));
                            break;
                        }
                    }
                    AnalyticsUtils.mapErrorCode(108);
                    System.currentTimeMillis();
                    long lastClickTime = callback.accountActivity.pendingTime;
                    // The failure stat is recorded for every ret, including those that only post a
                    // message; String.valueOf(what) is "2".
                    StatsReporter.recordLoginEvent(10204, LoginType.register, LoginStatus.Fail, 109, String.valueOf(what));
                } else {
                    // A null or non-GraphRawObject payload gets a generic dialog reported with ret
                    // -1 and code 10035.
                    ErrorDialogManager dialogManager = ErrorDialogManager.Holder.get();
                    byte[] data = {};
                    byte[] mask = {106, -99};
                    int length = data.length;
                    int maskLength = mask.length;
                    int index = 0;
                    int maskIndex = 0;
                    while (index < length) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    dialogManager.showMessage(new String(data, charset), new ErrorDialogManager.ErrorInfo(what, -1, 10035));
                    AnalyticsUtils.mapErrorCode(108);
                    System.currentTimeMillis();
                    long lastClickTime = callback.accountActivity.pendingTime;
                    StatsReporter.recordLoginEvent(10204, LoginType.register, LoginStatus.Fail, 109, String.valueOf(what));
                }
                break;
            }

            default:
                break;
        }
    }
}
