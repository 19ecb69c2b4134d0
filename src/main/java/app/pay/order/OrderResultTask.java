/*
 * Runnable that PurchaseCallback posts to the payment manager's main handler once the order check
 * returns 1 with a ConfigResponse whose count is zero or more. It first passes the product id and
 * the config count to the manager's gold granter, if there is one. Then it either starts order
 * creation again for unconsumed-order parameters, or records a successful payment result that
 * carries the config.
 */
package app.pay.order;

import com.galvatix.money.huawei.HuaweiParameter;
import com.galvatix.money.huawei.HuaweiPaymentManager;

import app.config.ConfigResponse;
import app.events.RoomEventListener;
import app.payment.PurchaseListener;
import app.pay.PayResponse;

public final class OrderResultTask implements Runnable {

    public final PayResponse payResponse;
    public final ConfigResponse configResponse;
    public final HuaweiParameter parameter;
    public final PurchaseListener listener;
    public final HuaweiPaymentManager manager;

    public OrderResultTask(HuaweiPaymentManager huaweiPaymentManager, PayResponse payResponse, ConfigResponse configResponse, HuaweiParameter huaweiParameter, PurchaseListener purchaseListener) {
        this.manager = huaweiPaymentManager;
        this.payResponse = payResponse;
        this.configResponse = configResponse;
        this.parameter = huaweiParameter;
        this.listener = purchaseListener;
    }

    @Override
    public final void run() {
        HuaweiPaymentManager huaweiPaymentManager = this.manager;
        PayResponse payResponse = this.payResponse;
        ConfigResponse configResponse = this.configResponse;
        HuaweiParameter huaweiParameter = this.parameter;
        PurchaseListener purchaseListener = this.listener;
        RoomEventListener roomEventListener = huaweiPaymentManager.goldGranter;
        // Unlike ConsumeOrderTask, a missing granter only skips this notification, and the
        // create-or-report step below still runs.
        if (roomEventListener != null) {
            // PurchaseCallback builds this task only after confirming configResponse is non-null,
            // so count is read without a check.
            roomEventListener.onMessageReceived(payResponse.getProductId(), configResponse.count);
        }
        if (huaweiParameter.getIsUnConsumesOrder()) {
            // transId and extra are read from the manager at run time, not when the task was
            // built.
            huaweiPaymentManager.createOrder(payResponse, huaweiParameter, huaweiPaymentManager.transId, huaweiPaymentManager.extra, purchaseListener);
        } else {
            huaweiPaymentManager.reportParam.setIsRepairConsumeMode(huaweiParameter.mIsRepairConsumeMode);
            // Passing true and the config marks the success path, while ConsumeOrderTask's report
            // passes false and null.
            huaweiPaymentManager.reportPaymentResult(true, payResponse.getProductId(), configResponse, 0, 0L, 0L, 0L, 0L, null, null);
        }
    }
}
