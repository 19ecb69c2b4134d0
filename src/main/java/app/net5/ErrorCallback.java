/*
 * Receives payment failures for a presenter. It clears the refreshing flag and, when tracking,
 * records the code and finish time in the progress tracker. It then posts a RechargeResultTask
 * with the code and message to the handler.
 */
package app.net5;

import com.galvatix.money.RechargePresenter;
import com.galvatix.money.RechargeResultTask;

import app.payment.ErrorListener;

public final class ErrorCallback implements ErrorListener {
    public final boolean trackFailure;
    public final RechargePresenter presenter;

    public ErrorCallback(RechargePresenter rechargePresenter, boolean z) {
        this.presenter = rechargePresenter;
        this.trackFailure = z;
    }

    public final void onFailure(int i, String str) {
        RechargePresenter rechargePresenter = this.presenter;
        boolean z = this.trackFailure;
        // Refreshing is cleared before anything is posted, whether or not tracking is on.
        rechargePresenter.refreshing.set(false);
        if (z) {
            rechargePresenter.progressTracker.code = i;
            rechargePresenter.progressTracker.finishTime = System.currentTimeMillis();
        }
        rechargePresenter.handler.post(new RechargeResultTask(rechargePresenter, z, i, str));
    }
}
