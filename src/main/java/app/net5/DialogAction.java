/*
 * Handles a recharge dialog outcome for a presenter whose activity is still alive. It may show a
 * toast chosen by the success flag, then posts a ResultAction with the same flag and status to the
 * presenter's handler.
 */
package app.net5;

import com.galvatix.money.RechargePresenter;
import com.galvatix.money.RechargePresenter.RechargePresenterRef;
import com.lorvavan.live.R;

import app.billing.StatusInfo;
import app.context.AppGlobals;
import app.live.config.ToastUtils;
import checks.Assert;

public final class DialogAction implements Runnable {
    public final RechargePresenterRef presenterRef;
    public final Assert result;
    public final StatusInfo statusInfo;
    public final boolean success;

    public DialogAction(RechargePresenterRef rechargePresenterRef, Assert assertR, boolean z, StatusInfo statusInfo) {
        this.presenterRef = rechargePresenterRef;
        this.result = assertR;
        this.success = z;
        this.statusInfo = statusInfo;
    }

    @Override
    public final void run() {
        RechargePresenterRef rechargePresenterRef = this.presenterRef;
        Assert assertR = this.result;
        boolean z = this.success;
        StatusInfo statusInfo = this.statusInfo;
        RechargePresenter presenter = rechargePresenterRef.presenter;
        // Once the activity is gone, neither a toast nor a result follows.
        if (presenter.isActivityAlive()) {
            // Status 1 shows a toast and continues only when successful with a selected order. For
            // example, status 1 with success false returns right after the toast.
            if (assertR.status == 1) {
                ToastUtils.showToastRes(AppGlobals.getContext(), z ? R.string.ayv : R.string.ayu, 0);
                if (!z || presenter.selectedOrder == null) {
                    return;
                }
            }
            // Other statuses skip the toast and go straight to the result.
            presenter.handler.post(new ResultAction(rechargePresenterRef, z, statusInfo));
        }
    }
}
