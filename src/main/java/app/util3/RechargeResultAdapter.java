/*
 * Turns recharge dialog results into a single boolean for a Consumer. A result of 0 sends true,
 * any other result sends nothing, and a pay error sends false. The price, order id, error code and
 * reason are not passed on, and the bridge argument is not stored.
 */
package app.util3;

import androidx.core.util.Consumer;

import app.bridge2.AppBridge;
import com.galvatix.money.BaseRechargeDialog;

public class RechargeResultAdapter implements BaseRechargeDialog.RechargeCallback {

    public final Consumer callback;

    public RechargeResultAdapter(AppBridge bridge, Consumer callback) {
        this.callback = callback;
    }

    @Override
    public void onPayResult(int result, int price, long orderId) {

        switch (result) {
            case 0: {
                // 支付成功
                if (callback != null) {
                    callback.accept(true);
                }
                break;
            }
            // Any result other than 0 leaves the consumer uncalled, so it hears nothing back in
            // that case.
            default: {
                break;
            }
        }
    }

    @Override
    public void onPayError(String code, String reason) {

        if (callback != null) {
            callback.accept(false);
        }
    }
}
