/*
 * Handles the result codes of a login-related request for LoginMethodActivity. onEvent does its
 * work on the activity's handler, not on the caller's thread. The posted task always dismisses the
 * tip dialog first and then picks a message by code. Code 1 shows a toast. Code 2 reads a numeric
 * field from a GraphRawObject map: 50800–50802 map to their own toasts, and anything else goes to
 * a generic error dialog. Code 12009 opens its own error dialog, and any other code only dismisses
 * the tip.
 */
package app.login;

import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.http.ErrorDialogManager;
import app.util5.EventCallback;

public class ErrorCodeCallback implements EventCallback {
    public final LoginMethodActivity activity;

    public ErrorCodeCallback(LoginMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final int code, final Object msg) {
        String tag = LoginMethodActivity.TAG;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissTipDialog();
                // Codes other than 1, 2 and 12009 match no case, so only the tip is dismissed.
                switch (code) {
                    case 1:
                        activity.showToast(R.string.bfe);
                        break;
                    case 2:
                        if (msg != null && msg instanceof GraphRawObject) {
                            Map<String, Object> asMap = ((GraphRawObject) msg).asMap();
                            byte[] bArr = {-74, 98, -80};
                            int length = bArr.length;
                            int i2 = 0;
                            byte[] bArr2 = {-60, 7};
                            int length2 = bArr2.length;
                            int i4 = 0;
                            while (i2 < length) {
                                if (i4 >= length2) i4 = 0;
                                bArr[i2] ^= bArr2[i4];
                                i2++;
                                i4++;
                            }
                            Object obj = asMap.get(new String(bArr, StandardCharsets.UTF_8));
                            // The field may arrive as a String or an Integer. A missing key or any
                            // other type gives -1, which takes the default branch. A String that
                            // is not numeric makes parseInt throw NumberFormatException inside the
                            // posted runnable.
                            int intValue = obj instanceof String ? Integer.parseInt((String) obj) :
                                    obj instanceof Integer ?
                                            ((Integer) obj).intValue() :
                                            -1;
                            switch (intValue) {
                                case 50800:
                                    activity.dismissTipAndShowToast(R.string.bbc);
                                    return;
                                case 50801:
                                    activity.dismissTipAndShowToast(R.string.bbe);
                                    return;
                                case 50802:
                                    activity.dismissTipAndShowToast(R.string.bbd);
                                    return;
                                default:
                                    // Shows the same dialog and ErrorInfo as the branch where msg
                                    // is not a GraphRawObject.
                                    ErrorDialogManager.Companion.getInstance().showError(R.string.bfd,
                                            new ErrorDialogManager.ErrorInfo(code, -1, 10013));
                                    return;
                            }
                        } else {
                            ErrorDialogManager.Companion.getInstance().showError(R.string.bfd,
                                    new ErrorDialogManager.ErrorInfo(code, -1, 10013));
                            return;
                        }
                    // 12009 is passed both as the event code and as the second ErrorInfo value.
                    case 12009:
                        ErrorDialogManager.Companion.getInstance().showError(R.string.wt,
                                new ErrorDialogManager.ErrorInfo(code, 12009, 10025));
                        break;
                }
            }
        });
    }
}
