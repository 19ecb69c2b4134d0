/*
 * Routes a recharge request's result back to the presenter. Code 1 with an ItemPage is passed on
 * as the page. Any other outcome is logged and, if a pay processor exists, reported to it as event
 * 3001 with the code; the presenter then gets a null page. In both cases notifyPayStatus receives
 * the code and the request type given at construction.
 */
package app.net5;

import com.galvatix.money.RechargePresenter;

import app.log5.DebugLog;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;

public final class RechargeCallback implements EventCallback {
    public final RechargePresenter presenter;
    public final int requestType;

    public RechargeCallback(RechargePresenter rechargePresenter, int i) {
        this.presenter = rechargePresenter;
        this.requestType = i;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        RechargePresenter rechargePresenter = this.presenter;
        int i2 = this.requestType;
        // Both conditions must hold. Code 1 with anything but an ItemPage, such as null, takes the
        // failure path.
        if (i != 1 || !(obj instanceof ItemPage)) {
            if (rechargePresenter.payProcessor != null) {
                StringBuilder sb = new StringBuilder();
                byte[] b = {};
                byte[] b2 = {-46, 89};
                int c = 0;
                int d2 = 0;
                // Each byte is XORed with the two-byte key to build the log prefix, and the result
                // code is appended after it.
                while (c < b.length) {
                    if (d2 >= 2) {
                        d2 = 0;
                    }
                    b[c] = (byte) (b[c] ^ b2[d2]);
                    c += 1;
                    d2 += 1;
                }
                DebugLog.report(RechargePresenter.logTag, sb.append(new String(b, StandardCharsets.UTF_8)).append(i).toString(), true);
                byte[] b3 = {};
                byte[] b4 = {41, 116};
                int c2 = 0;
                int d3 = 0;
                while (d3 < b3.length) {
                    if (c2 >= 2) {
                        c2 = 0;
                    }
                    b3[d3] = (byte) (b3[d3] ^ b4[c2]);
                    d3 += 1;
                    c2 += 1;
                }
                // The failure report carries 3001 and the result code as longs, with zeros in the
                // two slots that follow.
                rechargePresenter.payProcessor.reportPayEvent(false, rechargePresenter.progressTracker, 3001L, (long) i, 0L, 0L, new String(b3, StandardCharsets.UTF_8), "");
            }
            // Failures still notify the presenter, but with a null page.
            rechargePresenter.notifyPayStatus(i, i2, null);
            return;
        }
        rechargePresenter.notifyPayStatus(i, i2, (ItemPage) obj);
    }
}
