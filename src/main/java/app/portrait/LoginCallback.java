/*
 * Handles the result of a login request made from PasswordActivity, and does all of its work in a
 * Runnable posted to the activity's handler. Code 1 means success. With a RoomBean payload it
 * applies the session through SessionCleaner, saves a last-login key built from userInfo, and
 * exits through ActivityExitHelper. Code 2 means failure, and the GraphRawObject's ret value picks
 * either a toast or a generic error dialog. Any other code is posted but does nothing.
 */
package app.portrait;

import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.crash.PrefsStore;

import buildinfo.BuildConfig;

import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;
import app.face.ActivityExitHelper;
import app.session4.RoomBean;
import app.session.SessionCleaner;
import app.http.ErrorDialogManager;
import app.resource.ResourceHelper;
import app.util5.EventCallback;

public class LoginCallback implements EventCallback {
    public final PasswordActivity loginActivity;
    /**
     * This is the bean the caller built for the request, not the payload that comes back in data.
     * Its countryCode, phone and ownerName form the saved last-login key.
     */
    public final RoomBean userInfo;

    public LoginCallback(PasswordActivity loginActivity, RoomBean userInfo) {
        this.loginActivity = loginActivity;
        this.userInfo = userInfo;
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // Walks the data once while k cycles through the key, wrapping to 0 at key.length, and
        // changes data in place. With three data bytes and a two-byte key, k takes the values 0,
        // 1, 0. An empty key with non-empty data throws ArrayIndexOutOfBoundsException.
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
        // The event may arrive on any thread, so dismissing dialogs, toasts and exiting all happen
        // inside the posted Runnable.
        loginActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1:
                        loginActivity.dismissTipDialog();
                        // A missing or wrongly typed payload throws only in debug builds. In
                        // release builds the dialog is already dismissed and neither the session
                        // nor the exit happens.
                        if (null == data || !(data instanceof RoomBean)) {
                            if (BuildConfig.DEBUG) {
                                throw new IllegalArgumentException(xor(new byte[]{}, new byte[]{-94, 59}));
                            }
                        } else {
                            SessionCleaner.onLoginSuccess((RoomBean) data);
                            // The key has the form countryCode, separator, phone, separator,
                            // ownerName, and every part comes from userInfo rather than from the
                            // returned data.
                            PrefsStore.getInstance(MainApplication.instance)
                                    .setLastLoginPhone(userInfo.countryCode + xor(new byte[]{70}, new byte[]{107, 106}) +
                                            userInfo.phone + xor(new byte[]{-25}, new byte[]{-54, -77}) + userInfo.ownerName);
                            // Runs only after the session is applied and the key is saved, so both
                            // are in place before the activity leaves.
                            ActivityExitHelper.exitApp(loginActivity, loginActivity.sourceType);
                        }
                        break;
                    case 2:
                        loginActivity.dismissTipDialog();
                        // Without a GraphRawObject payload nothing more is shown, though the tip
                        // dialog has already been dismissed.
                        if (null != data && data instanceof GraphRawObject) {
                            GraphRawObject graphRaw = (GraphRawObject) data;
                            switch (graphRaw.getRet()) {
                                case 12102:
                                    PasswordActivity.showToast(loginActivity,
                                            ResourceHelper.getInstance().getString(R.string.bki));
                                    break;
                                case 12004:
                                    PasswordActivity.showToast(loginActivity,
                                            ResourceHelper.getInstance().getString(R.string.wm));
                                    break;
                                case 12003:
                                    PasswordActivity.showToast(loginActivity,
                                            ResourceHelper.getInstance().getString(R.string.xg));
                                    break;
                                default:
                                    // Any ret value other than the three listed shows the generic
                                    // dialog, carrying the callback code, -1 as the ret and 10040.
                                    ErrorDialogManager.InstanceHolder.get().show(R.string.bfn,
                                            new ErrorDialogManager.ErrorInfo(code,
                                                    -1,
                                                    10040));
                                    break;
                            }
                        }
                        break;
                }
            }
        });

    }
}
