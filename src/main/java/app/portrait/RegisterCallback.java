/*
 * Handles the result of a registration request from PasswordActivity, and does all of its work on
 * the activity's handler. Code 1 saves the last-login key, applies the returned RoomBean as the
 * session if there is one, records a success event and exits. Code 2 records a failure event,
 * shows a toast or error dialog chosen by the GraphRawObject's ret value, and then shows prompt
 * dialog 202. Unlike LoginCallback, success does not need a RoomBean payload, since the key and
 * the exit happen without one.
 */
package app.portrait;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.crash.PrefsStore;

import java.nio.charset.StandardCharsets;

import app.face.ActivityExitHelper;
import app.config8.MainApplication;
import app.session4.RoomBean;
import app.http.ErrorDialogManager;
import app.stats.StatsReporter;
import app.session.SessionCleaner;
import app.resource.ResourceHelper;
import app.util5.EventCallback;

public class RegisterCallback implements EventCallback {
    public final PasswordActivity loginActivity;
    public final RoomBean userInfo;

    public RegisterCallback(PasswordActivity loginActivity, RoomBean userInfo) {
        this.loginActivity = loginActivity;
        this.userInfo = userInfo;
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // k cycles through the key and wraps to 0 at key.length, while data is changed in place.
        // Three data bytes with a two-byte key use the key positions 0, 1, 0.
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onEvent(final int code, final Object data) {
        loginActivity.handler.post(new Runnable() {
            @Override
            public void run() {

                switch (code) {
                    case 1:
                        loginActivity.dismissTipDialog();
                        // Saved before data is checked, so the key is stored even when no RoomBean
                        // comes back.
                        PrefsStore.getInstance(MainApplication.instance)
                                .setLastLoginPhone(userInfo.countryCode + xor(new byte[]{-13}, new byte[]{-34, -23}) +
                                        userInfo.phone + xor(new byte[]{-31}, new byte[]{-52, 28}) + userInfo.ownerName);
                        if (null != data && data instanceof RoomBean) {
                            RoomBean loginUser = (RoomBean) data;
                            SessionCleaner.onLoginSuccess(loginUser);
                        }
                        // The code is passed as text, so the success event carries "1" and the
                        // failure event below carries "2".
                        StatsReporter.recordLoginEvent(10107,
                                LoginType.register, LoginStatus.Success, 106, String.valueOf(code));
                        ActivityExitHelper.exitApp(loginActivity, loginActivity.sourceType);
                        break;
                    case 2:
                        loginActivity.dismissTipDialog();
                        StatsReporter.recordLoginEvent(10107,
                                LoginType.register, LoginStatus.Fail, 106, String.valueOf(code));
                        if (null != data && data instanceof GraphRawObject) {
                            GraphRawObject graphObject = (GraphRawObject) data;
                            switch (graphObject.getRet()) {
                                // This ret value passes 12045 itself and 10042 to the dialog, not
                                // the generic -1 and 10040.
                                case 12045:
                                    ErrorDialogManager.InstanceHolder.get().show(R.string.je,
                                            new ErrorDialogManager.ErrorInfo(code,
                                                    12045,
                                                    10042));
                                    break;
                                case 12015:
                                    PasswordActivity.showToast(loginActivity,
                                            ResourceHelper.getInstance().getString(R.string.bkm));
                                    break;
                                case 12003:
                                    PasswordActivity.showToast(loginActivity,
                                            ResourceHelper.getInstance().getString(R.string.xg));
                                    break;
                                // Both ret values report 12058 in ErrorInfo, so the dialog sees
                                // them as one case.
                                case 12057:
                                case 12058:
                                    ErrorDialogManager.InstanceHolder.get().show(R.string.bee,
                                            new ErrorDialogManager.ErrorInfo(code,
                                                    12058,
                                                    10041));
                                    break;
                                default:
                                    ErrorDialogManager.InstanceHolder.get()
                                            .show(R.string.xl, new ErrorDialogManager.ErrorInfo(code,
                                                    -1,
                                                    10040));
                                    break;
                            }
                        } else {
                            ErrorDialogManager.InstanceHolder.get().show(R.string.xl,
                                    new ErrorDialogManager.ErrorInfo(code,
                                            -1,
                                            10040));
                        }
                        // Reached after every failure branch, including the toast ones, so a toast
                        // and this prompt can appear together.
                        loginActivity.showPromptDialog(202,
                                5);
                        break;
                }
            }
        });

    }
}
