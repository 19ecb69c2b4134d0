/*
 * Shows the outcome of a failed phone login on LoginActivity, running on its handler after
 * LoginCallback posts it for event code 2. Without a server response object, it records a failure
 * and shows the R.string.wo dialog, using an Integer result as the error value when there is one.
 * With a response, it switches on getRet(): 12018 sends message 102 back to the activity, 12004
 * shows an inline phone-verification tip, and other codes show dialogs. Every path ends with
 * prompt dialog 203, 5.
 */
package app.login;

import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.analytics.EventTracker;
import app.http.ErrorDialogManager;
import app.stats.StatsReporter;
import app.widget3.TipView;

import java.nio.charset.StandardCharsets;

public class LoginResultRunnable implements Runnable {

    public final LoginCallback callback;

    /**
     * result is the event object from the login runner; eventCode is 2 when LoginCallback posts
     * this.
     */
    public final Object result;
    public final int eventCode;

    public LoginResultRunnable(LoginCallback callback, Object result, int eventCode) {
        this.callback = callback;
        this.result = result;
        this.eventCode = eventCode;
    }

    @Override
    public void run() {
        // The tip shown by attemptLogin is dismissed first, whichever branch follows.
        callback.loginActivity.dismissTipDialog();
        // null also fails the instanceof test; any object that is not a GraphRawObject, including
        // an Integer, takes this branch.
        if (result == null || !(result instanceof GraphRawObject)) {
            StatsReporter.recordLoginEvent(10107,
                    LoginType.Login, LoginStatus.Fail,
                    104, String.valueOf(eventCode));

            // An Integer result becomes the third ErrorInfo value, so 4 gives ErrorInfo(2, -1, 4)
            // for event code 2; any other object uses 10009.
            if (result instanceof Integer) {
                ErrorDialogManager.instance.get().show(
                        R.string.wo,
                        new ErrorDialogManager.ErrorInfo(eventCode, -1, (int)result));
            } else {
                ErrorDialogManager.instance.get().show(
                        R.string.wo,
                        new ErrorDialogManager.ErrorInfo(eventCode, -1, 10009));
            }
        } else {
            switch (((GraphRawObject) result).getRet()) {
                // 12018 shows no dialog here; messageCallback handles it through message 102,
                // which is stored in the callback's shared pendingMessage.
                case 12018: {
                    Message message = Message.obtain(callback.loginActivity.handler,
                            102);
                    callback.pendingMessage = message;
                    if (callback.pendingMessage != null) {
                        callback.pendingMessage.sendToTarget();
                    }
                    break;
                }
                // Each listed server code keeps itself as the second ErrorInfo value and gets its
                // own string and third value.
                case 12057: {
                    ErrorDialogManager.instance.get().show(
                            R.string.bee,
                            new ErrorDialogManager.ErrorInfo(eventCode,
                                    12057, 10021));
                    break;
                }
                case 12058: {
                    ErrorDialogManager.instance.get().show(
                            R.string.bee,
                            new ErrorDialogManager.ErrorInfo(eventCode,
                                    12058, 10022));
                    break;
                }
                case 12102: {
                    ErrorDialogManager.instance.get().show(
                            R.string.bki,
                            new ErrorDialogManager.ErrorInfo(eventCode,
                                    12102, 10019));
                    break;
                }
                case 12045: {
                    ErrorDialogManager.instance.get().show(
                            R.string.je,
                            new ErrorDialogManager.ErrorInfo(eventCode,
                                    12045, 10020));
                    break;
                }
                // 12004 shows no dialog. It dispatches an EventTracker and turns the activity's
                // TipView into a phone-verification tip; LinkMovementMethod makes any links in the
                // R.string.aog text respond to taps.
                case 12004: {
                    LoginActivity activity = callback.loginActivity;
                    // XOR-decodes the argument for the event tracker.
                    byte[] data = {};
                    byte[] mask = {59, 75};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= mask[k];
                    }
                    String decoded = new String(data, StandardCharsets.UTF_8);
                    new EventTracker(decoded, false, true).dispatch();
                    TextView textView = activity.tipView.getTipTv();
                    textView.setText(R.string.aog);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(activity.getResources().getColor(R.color.oi));
                    TipView tipView = activity.tipView;
                    tipView.setTipType(TipView.TipType.PHONE_VERTIFY);
                    tipView.show();
                    break;
                }
                default: {
                    // Unlisted codes pass through as the second value with 10008, so ret 12999
                    // gives ErrorInfo(eventCode, 12999, 10008).
                    ErrorDialogManager.instance.get().show(
                            R.string.wo,
                            new ErrorDialogManager.ErrorInfo(eventCode,
                                    ((GraphRawObject)result).getRet(), 10008));
                    break;
                }
            }
            // The failure stat is recorded after the switch for every response code, including
            // 12018 and 12004.
            StatsReporter.recordLoginEvent(10107,
                    LoginType.Login, LoginStatus.Fail,
                    104,
                    String.valueOf(eventCode));
        }
        // Runs on every branch, after any dialog or tip above.
        callback.loginActivity.showPromptDialog(
                203,
                5
        );
    }
}
