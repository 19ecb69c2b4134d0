/*
 * Resends the verification code on the phone-verification page when clicked. A click judged too
 * fast against host.pendingTime is dropped. Otherwise a stat is reported and the click time is
 * recorded, and only an enabled resend button logs a page event for the current mode and requests
 * the code.
 */
package app.callback;

import android.view.View;

import com.lorvavan.live.utils.CommonsSDK;

import app.login.PhoneVerifyActivity;
import app.analytics3.ParcelWriter;
import app.stats.StatsReporter;

public class ClickGuardListener implements View.OnClickListener {

    public final PhoneVerifyActivity host;

    public ClickGuardListener(PhoneVerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        long pendingTime = host.pendingTime;
        if (CommonsSDK.isFastClick(pendingTime)) return;

        StatsReporter.saveIntValue(33);

        // Stamped after the fast-click check, so the next click is timed from this one, even when
        // the resend button turns out to be disabled.
        host.pendingTime = System.currentTimeMillis();
        host.pendingTimestamp = host.pendingTime;
        if (host.resendButton.isEnabled()) {
            // A page mode that matches none of the three constants logs nothing but still requests
            // the code.
            if (host.pageMode == PhoneVerifyActivity.MODE_DEFAULT) {
                ParcelWriter.logPageEvent(2, 3, "");
            } else if (host.pageMode == PhoneVerifyActivity.MODE_CONFIRM) {
                ParcelWriter.logPageEvent(1, 3, "");
            } else if (host.pageMode == PhoneVerifyActivity.MODE_RESET) {
                ParcelWriter.logPageEvent(3, 3, "");
            }

            host.requestVerificationCode();
        }
    }
}
