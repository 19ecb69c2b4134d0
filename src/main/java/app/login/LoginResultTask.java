/*
 * Turns a failed login, result 2 from LoginCallback, into a UI reaction on the main thread. A
 * GraphRawObject payload is switched on its ret code. Some codes go back to LoginActivity2's
 * handler as message codes, and others open an error dialog or an inline tip. Any other payload
 * gets a generic error dialog, with an Integer payload used as the detail code.
 */
package app.login;

import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.http.ErrorDialogManager;
import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.widget3.TipView;

/**
 * Handles a failed login on the main thread. It maps the server ret code to a UI reaction, records
 * the failure, and always ends with the activity's prompt dialog (shown when remote config allows).
 */
public class LoginResultTask implements Runnable {
    public final LoginCallback callback;
    public final Object data;
    /**
     * Holds the callback result code. LoginCallback creates this task only with 2, which is
     * recorded as the event value.
     */
    public final int code;

    public LoginResultTask(LoginCallback callback, Object data, int code) {
        this.callback = callback;
        this.data = data;
        this.code = code;
    }

    @Override
    public void run(){
        // The tip from startLogin is dismissed first on every path.
        callback.activity.dismissTipDialog();
        if (data != null && data instanceof GraphRawObject) {
            int ret = ((GraphRawObject) data).getRet();
            // Ret 12018 maps to message 102, 4051 to 103 and 12000 to 104, and messageCallback
            // performs those reactions.
            switch (ret) {
                case 12018:
                    callback.message = Message.obtain(callback.activity.handler, 102);
                    if (callback.message != null) {
                        callback.message.sendToTarget();
                    }
                    break;
                case 12102:
                    ErrorDialogManager.Companion.getInstance().showError(R.string.bki,
                            new ErrorDialogManager.ErrorInfo(code, 12102, 10016));
                    break;
                case 12004:
                    // This case shows the tip inline instead of a dialog. LinkMovementMethod makes
                    // links in the R.string.xe text clickable, and the highlight color marks a
                    // pressed link.
                    TipView tipView = callback.activity.tipView;
                    TextView tipTv = tipView.getTipTv();
                    tipTv.setText(R.string.xe);
                    tipTv.setMovementMethod(LinkMovementMethod.getInstance());
                    tipTv.setHighlightColor(callback.activity.getResources().getColor(R.color.oi));


                    tipView.setTipType(TipView.TipType.NORMAL);
                    tipView.show();
                    break;
                case 4051:
                    callback.message = Message.obtain(callback.activity.handler, 103);
                    if (callback.message != null) {
                        callback.message.sendToTarget();
                    }
                    break;
                case 12000:
                    callback.message = Message.obtain(callback.activity.handler, 104);
                    if (callback.message != null) {
                        callback.message.sendToTarget();
                    }
                    break;
                default:
                    // Any other ret is passed as the second ErrorInfo value.
                    ErrorDialogManager.Companion.getInstance().showError(R.string.wo,
                            new ErrorDialogManager.ErrorInfo(code, ret, 10017));
                    break;
            }
            // The failure event is recorded after the reaction, whatever the ret.
            AnalyticsUtils.mapErrorCode(108);
            long requestLoginDuration = System.currentTimeMillis() - callback.activity.pendingTime;
            StatsReporter.recordLoginEvent(10204, LoginType.Login, LoginStatus.Fail,
                    108, String.valueOf(code));
        } else {
            AnalyticsUtils.mapErrorCode(108);
            long requestLoginDuration = System.currentTimeMillis() - callback.activity.pendingTime;
            StatsReporter.recordLoginEvent(10204, LoginType.Login, LoginStatus.Fail,
                    108, String.valueOf(code));
            // An Integer payload becomes the third ErrorInfo value. Anything else, including null,
            // falls back to 10017, the same value the default ret case uses.
            if (data instanceof Integer) {
                ErrorDialogManager.Companion.getInstance().showError(R.string.wo,
                        new ErrorDialogManager.ErrorInfo(code, -1, (Integer) data));
            } else {
                ErrorDialogManager.Companion.getInstance().showError(R.string.wo,
                        new ErrorDialogManager.ErrorInfo(code, -1, 10017));
            }
        }
	// Runs after both branches, whatever the payload.
	callback.activity.showPromptDialog(303, 6);
    }
}
