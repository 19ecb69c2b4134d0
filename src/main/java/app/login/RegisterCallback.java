/*
 * Handles register results for LoginMethodActivity. Event 1 with a RoomBean runs directly on the
 * calling thread: it records the step, saves the account as the last login email and hands the
 * bean to SessionCleaner. It then logs an event, reports success and leaves through
 * ActivityExitHelper. Event 1 without a RoomBean throws when AppUtils.enabled is set and is
 * otherwise ignored. Event 2 is posted to the activity handler, which shows an error dialog,
 * reports the failure and requests the prompt dialog. Any other event does nothing.
 */
package app.login;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.StandardCharsets;

import app.http.ErrorDialogManager;
import app.report3.AnalyticsUtils;
import app.session.SessionCleaner;
import app.session4.RoomBean;
import app.stats.StatsReporter;
import app.util3.LaunchTracker;
import app.util5.EventCallback;
import app.analytics3.ParcelWriter;
import util.AppUtils;
import app.face.ActivityExitHelper;
import app.ui7.SplashActivity;
import app.crash.PrefsStore;

public class RegisterCallback implements EventCallback {
    public final LoginMethodActivity activity;

    public RegisterCallback(LoginMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final int event, final Object object) {
        if (event == 1) {
            ParcelWriter.recordStep(0, 1);
            if (object != null && object instanceof RoomBean) {
                if (SplashActivity.startTime != 0) {
                    long elapsed = (long) (System.currentTimeMillis() - SplashActivity.startTime);
                }
                // Stores the account before the session handoff and exit.
                PrefsStore.getInstance(activity).setLastLoginEmail(activity.account);

                SessionCleaner.onLoginSuccess((RoomBean) object);

                byte[] bArr = {-48, 112, -55, 114, -43, 100, -30, 125, -46, 118, -44, 127, -30, 97, -49, 126, -34,
                        116, -50, 98};
                byte[] bArr2 = {-67, 17};
                int length = bArr.length;
                int length2 = bArr2.length;
                int i = 0;
                int i2 = 0;
                while (i < length) {
                    if (i2 >= length2) i2 = 0;
                    bArr[i] ^= bArr2[i2];
                    i++;
                    i2++;
                }
                LaunchTracker.getInstance(activity).logEvent(new String(bArr, StandardCharsets.UTF_8),
                        null, null);

                int errCode = 108;
                int errType = AnalyticsUtils.mapErrorCode(errCode);
                int time = (int) (System.currentTimeMillis() - activity.pendingTime);
                // Reports success; String.valueOf(event) is always "1" on this path.
                StatsReporter.recordLoginEvent(10206, LoginType.register, LoginStatus.Success, 109, String.valueOf(event));

                // Leaves the login flow, passing on the sourceType read from the intent or the
                // saved state.
                ActivityExitHelper.exitApp(activity, activity.sourceType);
            } else {
                // A payload that is null or not a RoomBean throws only when AppUtils.enabled is
                // set. Otherwise the method returns without dismissing anything or reporting.
                if (!AppUtils.enabled) {
                    return;
                }
                byte[] bArr = {-70, 29, -8, 24, -54, 19, -24, 19, -9, 82, -13, 1, -70, 28, -11, 6, -70, 48, -48, 61};
                byte[] bArr2 = {-102, 114};
                int length = bArr.length;
                int length2 = bArr2.length;
                int i = 0;
                int i2 = 0;
                while (i < length) {
                    if (i2 >= length2) i2 = 0;
                    bArr[i] ^= bArr2[i2];
                    i++;
                    i2++;
                }
                // The IllegalArgumentException propagates to whoever called onEvent.
                throw new IllegalArgumentException(new String(bArr, StandardCharsets.UTF_8));
            }
        } else if (event == 2) {
            ParcelWriter.recordStep(0, 2);
            String tag = LoginMethodActivity.TAG;
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the handler, so the dialog and the stats call run on the
                    // activity's thread.
                    activity.dismissTipDialog();
                    if (object != null && object instanceof GraphRawObject) {
                        int ret = ((GraphRawObject) object).getRet();
                        // ret 4051 gets its own message, R.string.ln; every other ret gets
                        // R.string.xl.
                        if (ret == 4051) {
                            ErrorDialogManager.Companion.getInstance().showError(R.string.ln,
                                    new ErrorDialogManager.ErrorInfo(event, ret, 10043));
                        } else {
                            ErrorDialogManager.Companion.getInstance().showError(R.string.xl,
                                    new ErrorDialogManager.ErrorInfo(event, ret, 10014));
                        }
                        int errCode = 108;
                        int errType = AnalyticsUtils.mapErrorCode(errCode);
                        int time = (int) (System.currentTimeMillis() - activity.pendingTime);
                        // In this branch the failure is reported after the dialog, and in the else
                        // branch before it. Both report Fail with the same arguments.
                        StatsReporter.recordLoginEvent(10206, LoginType.register, LoginStatus.Fail, 109, String.valueOf(event));
                    } else {
                        int errCode = 108;
                        int errType = AnalyticsUtils.mapErrorCode(errCode);
                        int time = (int) (System.currentTimeMillis() - activity.pendingTime);
                        StatsReporter.recordLoginEvent(10206, LoginType.register, LoginStatus.Fail, 109, String.valueOf(event));
                        ErrorDialogManager.Companion.getInstance().showError(R.string.xl,
                                new ErrorDialogManager.ErrorInfo(event, -1, 10015));
                    }
                    // Every event-2 failure ends by requesting the prompt with codes 301 and 6.
                    // showPromptDialog can still decline because of the remote flag or an already
                    // open dialog.
                    activity.showPromptDialog(301, 6);
                }
            });
        }
    }
}
