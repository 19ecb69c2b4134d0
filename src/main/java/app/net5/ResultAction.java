/*
 * Finishes a recharge attempt on the presenter's handler. On success with a selected order, it
 * schedules a RechargeRetryTask wrapped in a DeferredAction 500 ms later. It passes 1 when the
 * order is a special item and 0 otherwise. Every other case reports an error to the view: the
 * status code and text when status is known, and -10000 with a decoded fallback text when it is
 * not.
 */
package app.net5;

import com.galvatix.money.RechargePresenter;
import com.galvatix.money.RechargePresenter.RechargePresenterRef;
import com.galvatix.money.RechargeRetryTask;

import app.billing.StatusInfo;
import app.bridge.DeferredAction;
import app.recharge.RechargeView;
import commodity.CommodityItem;

import java.nio.charset.StandardCharsets;

public final class ResultAction implements Runnable {
    public final RechargePresenterRef presenterRef;
    public final StatusInfo statusInfo;
    public final boolean success;

    public ResultAction(RechargePresenterRef rechargePresenterRef, boolean z, StatusInfo statusInfo) {
        this.presenterRef = rechargePresenterRef;
        this.success = z;
        this.statusInfo = statusInfo;
    }

    @Override
    public final void run() {
        // Success without a selected order falls through to the error report.
        if (this.success) {
            CommodityItem commodityItem = this.presenterRef.presenter.selectedOrder;
            if (commodityItem != null) {
                // The same special flag goes to both the retry task and the DeferredAction.
                int special = ItemPage.isSpecialItem(commodityItem) ? 1 : 0;
                RechargePresenter rechargePresenter = this.presenterRef.presenter;
                RechargeRetryTask retryTask = new RechargeRetryTask(this.presenterRef, special);
                // Handler.postDelayed takes the delay in milliseconds.
                rechargePresenter.handler.postDelayed(new DeferredAction(rechargePresenter, special, retryTask, 2), 500);
                return;
            }
        }
        RechargeView rechargeView = this.presenterRef.presenter.payResultListener;
        // -10000 remains only when statusInfo is null.
        int i = -10000;
        if (this.statusInfo != null) {
            i = this.statusInfo.code;
        }
        String str;
        if (this.statusInfo != null) {
            // Message and label are joined with no separator, so "failed" and "(2)" give
            // "failed(2)".
            StringBuilder sb = new StringBuilder();
            sb.append(this.statusInfo.message);
            sb.append(this.statusInfo.label);
            str = sb.toString();
        } else {
            byte[] b = {};
            byte[] b2 = {64, -93};
            int c = 0;
            int d2 = 0;
            while (c < b.length) {
                if (d2 >= 2) {
                    d2 = 0;
                }
                b[c] = (byte) (b[c] ^ b2[d2]);
                c += 1;
                d2 += 1;
            }
            str = new String(b, StandardCharsets.UTF_8);
        }
        rechargeView.onError(i, str);
    }
}
