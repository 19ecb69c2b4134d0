/*
 * Reports the outcome of a phone-code login on the activity's handler thread. A success event that
 * carries a RoomBean hides the soft keyboard and passes the account to SessionCleaner. It then
 * stores a string built from baseUrl and the account's id and name in PrefsStore, exits through
 * ActivityExitHelper and closes the activity. A failure event resets the code input, picks a
 * message from the GraphRawObject return code and then opens the prompt dialog. Event numbers
 * other than 1 and 2 do nothing.
 */
package app.login;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.analytics3.ParcelWriter;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.face.ActivityExitHelper;
import app.http.ErrorDialogManager;
import app.resource.ResourceHelper;
import app.report3.AnalyticsUtils;
import app.session.SessionCleaner;
import app.session4.RoomBean;
import util.AppUtils;
import app.util5.EventCallback;

public class AccountLoginCallback implements EventCallback {

    public final PhoneVerifyActivity activity;
    /**
     * Written as the first segment of the stored last-login value, ahead of the account id and
     * name.
     */
    public final String baseUrl;

    public AccountLoginCallback(PhoneVerifyActivity activity, String baseUrl) {
        this.activity = activity;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onEvent(final int event, final Object data) {

        // The event can arrive on any thread. Posting to activity.handler makes every dialog,
        // keyboard and activity call below run on that handler's thread, which is why event and
        // data are final.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {

                if (event == 1) {
                    ParcelWriter.writeEvent(3, 1, "");

                    // The tip dialog is dismissed before the type check, so it closes even when
                    // the data turns out not to be a RoomBean.
                    activity.dismissTipDialog();
                    if (data instanceof RoomBean) {
                        Objects.requireNonNull(activity.codeInput);
                        // The InputMethodManager comes from getSystemService by name. If nothing
                        // has focus, a new unattached View is used so that getWindowToken is never
                        // called on null.
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                                decode(new byte[]{-97, -79, -122, -86, -126, -128, -101, -70, -126, -73, -103, -69},
                                        new byte[]{-10, -33}));
                        View currentFocus = activity.getCurrentFocus();
                        inputManager.hideSoftInputFromWindow(
                                (currentFocus == null ? new View(activity) : currentFocus).getWindowToken(), 0);
                        RoomBean owner = (RoomBean) data;
                        // The account is handed to SessionCleaner before anything is persisted or
                        // the activity is closed.
                        SessionCleaner.onLoginSuccess(owner);

                        // The value is baseUrl, then a decoded one-byte separator, then accountId,
                        // then a second decoded separator, then ownerName, joined in that order.
                        PrefsStore.getInstance(MainApplication.instance)
                                .setLastLoginPhone(new StringBuilder()
                                        .append(baseUrl)
                                        .append(decode(new byte[]{66}, new byte[]{111, 68}))
                                        .append(owner.accountId)
                                        .append(decode(new byte[]{-100}, new byte[]{-79, 67}))
                                        .append(owner.ownerName)
                                        .toString());

                        // Leaving through ActivityExitHelper with the activity's sourceType
                        // happens before finishWithAnimation, while the activity is still alive.
                        ActivityExitHelper.exitApp(activity, activity.sourceType);
                        activity.finishWithAnimation();
                    } else {
                        // Outside test mode, unexpected success data is dropped with no message.
                        // In test mode it throws IllegalArgumentException on the handler thread.
                        if (!AppUtils.isTestMode) {
                            return;
                        }
                        throw new IllegalArgumentException(decode(
                                new byte[]{1, 22, 67, 19, 113, 24, 83, 24, 76, 89, 72, 10, 1, 23, 78, 13, 1, 59, 107, 54},
                                new byte[]{33, 121}));
                    }
                } else if (event == 2) {
                    activity.dismissTipDialog();
                    Objects.requireNonNull(activity.codeInput);
                    // The code input is reset for every failure, whatever the payload type.
                    activity.codeInput.resetViews();
                    if (data instanceof GraphRawObject) {
                        GraphRawObject rawObject = (GraphRawObject) data;
                        int ret = rawObject.getRet();
                        ParcelWriter.writeEvent(3, 2, "" + ret);
                        // Two return codes get their own string resources (12015 shows lh, 12048
                        // shows bbd). Any other code falls through to the generic error dialog.
                        if (ret == 12015) {
                            PhoneVerifyActivity.showMessage(activity, ResourceHelper.getInstance().getString(R.string.lh));
                        } else if (ret == 12048) {
                            PhoneVerifyActivity.showMessage(activity, ResourceHelper.getInstance().getString(R.string.bbd));
                        } else {
                            // The generic dialog receives the event number, 12015 and 10024 as its
                            // ErrorCodeInfo.
                            ErrorDialogManager.Holder.get().showError(
                                    R.string.xl,
                                    new ErrorDialogManager.ErrorCodeInfo(event, 12015, 10024));
                        }
                        AnalyticsUtils.mapErrorCode(104);
                        long costTime = System.currentTimeMillis() - activity.pendingTime; // 耗时，单位：ms
                    } else {
                        // When the payload is not a GraphRawObject, the same dialog is shown, but
                        // with 10012 in place of 10024.
                        ErrorDialogManager.Holder.get().showError(
                                R.string.xl,
                                new ErrorDialogManager.ErrorCodeInfo(event, 12015, 10012));
                        AnalyticsUtils.mapErrorCode(104);
                        long costTime = System.currentTimeMillis() - activity.pendingTime; // 耗时，单位：ms
                    }
                    // Show the prompt dialog
                    activity.showPromptDialog(201, 5);
                }
            }
        });
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The key is applied cyclically: j wraps to 0 at key.length, so with a 2-byte key the
        // bytes at even indexes use key[0] and the odd ones key[1]. The data array is overwritten
        // in place, which is why each call passes a fresh array literal.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
