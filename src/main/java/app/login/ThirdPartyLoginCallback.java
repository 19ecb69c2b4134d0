/*
 * Handles the result of a login step for the phone verification screen on the activity's handler
 * thread. On success it logs two LaunchTracker events around a StatsReporter success record, then
 * opens PasswordActivity with the openId, accessToken and nickname held in its fields and closes
 * the activity. On failure it resets the code input, shows a message chosen from the
 * GraphRawObject return code, records a failed login stat and opens the prompt dialog. Other event
 * numbers are ignored.
 */
package app.login;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.analytics3.ParcelWriter;
import app.http.ErrorDialogManager;
import app.portrait.PasswordActivity;
import app.report3.AnalyticsUtils;
import app.resource.ResourceHelper;
import app.stats.StatsReporter;
import app.util3.LaunchTracker;
import app.util5.EventCallback;

public class ThirdPartyLoginCallback implements EventCallback {

    public final PhoneVerifyActivity activity;
    public final String openId;
    public final String accessToken;
    public final String nickname;

    public ThirdPartyLoginCallback(PhoneVerifyActivity activity, String openId, String accessToken, String nickname) {
        this.activity = activity;
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickname = nickname;
    }

    @Override
    public void onEvent(final int event, final Object data) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The data argument is not read in the success branch; only the event number
                // matters here.
                if (event == 1) {
                    ParcelWriter.writeEvent(1, 1, "");
                    LaunchTracker.getInstance(activity).logEvent(decode(
                            new byte[]{18, -69, 11, -71, 23, -81, 32, -74, 16, -67, 22, -76, 32, -86, 13, -75, 28, -65,
                                    12, -87},
                            new byte[]{127, -38}), null, null);
                    AnalyticsUtils.mapErrorCode(104);
                    long costTime = System.currentTimeMillis() - activity.pendingTime; // 耗时，单位：ms
                    // The success stat records the event number as text, so it is always "1" on
                    // this path.
                    StatsReporter.recordLoginEvent(10104, LoginType.Login,
                            LoginStatus.Success, 104,
                            String.valueOf(event));
                    LaunchTracker.getInstance(activity).logEvent(decode(
                            new byte[]{97, 53, 120, 55, 100, 33, 83, 56, 99, 51, 101, 58, 83, 36, 126, 59, 111, 49, 127,
                                    39},
                            new byte[]{12, 84}), null, null);

                    activity.dismissTipDialog();
                    // A null codeInput throws NullPointerException here, before PasswordActivity
                    // is launched.
                    Objects.requireNonNull(activity.codeInput);

                    // PasswordActivity is started before finishWithAnimation, so the new screen is
                    // requested while this one still exists. The constant 3 and sourceType are
                    // passed through unchanged.
                    PasswordActivity.launch(activity, openId, accessToken, nickname, 3, activity.sourceType);
                    activity.finishWithAnimation();
                } else if (event == 2) {
                    activity.dismissTipDialog();
                    Objects.requireNonNull(activity.codeInput);
                    activity.codeInput.resetViews();
                    if (data instanceof GraphRawObject) {
                        GraphRawObject rawObject = (GraphRawObject) data;
                        int ret = rawObject.getRet();
                        ParcelWriter.writeEvent(1, 2, "" + ret);
                        // Only return code 12015 has its own message here; every other code, 12048
                        // included, goes to the generic error dialog.
                        if (ret == 12015) {
                            PhoneVerifyActivity.showMessage(activity, ResourceHelper.getInstance().getString(R.string.lh));
                        } else {
                            ErrorDialogManager.Holder.get().showError(
                                    R.string.xl,
                                    new ErrorDialogManager.ErrorCodeInfo(event, 12015, 10024));
                        }

                        AnalyticsUtils.mapErrorCode(104);
                        long costTime = System.currentTimeMillis() - activity.pendingTime; // 耗时，单位：ms
                        // The failure stat records the return code as text, for example 12015
                        // becomes "12015".
                        StatsReporter.recordLoginEvent(10104, LoginType.Login,
                                LoginStatus.Fail, 104,
                                String.valueOf(ret));
                    } else {
                        // Both fallback dialogs in this class use 10024.
                        ErrorDialogManager.Holder.get().showError(
                                R.string.xl,
                                new ErrorDialogManager.ErrorCodeInfo(event, 12015, 10024));
                        AnalyticsUtils.mapErrorCode(104);
                        long costTime = System.currentTimeMillis() - activity.pendingTime; // 耗时，单位：ms
                        // Without a GraphRawObject there is no return code, so the stat records
                        // the event number, which is "2".
                        StatsReporter.recordLoginEvent(10104, LoginType.Login,
                                LoginStatus.Fail, 104,
                                String.valueOf(event));
                    }
                    // Show the prompt dialog
                    activity.showPromptDialog(201, 5);
                }
            }
        });
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // Same cyclic in-place XOR as elsewhere: the byte at index i uses key[i % key.length], and
        // the mutated bytes are decoded as UTF-8.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
