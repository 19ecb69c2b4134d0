/*
 * Runnable that PurchaseCallback posts to the payment manager's main handler when the order check
 * returns a code other than 1. When the parameter marks unconsumed orders, it starts order
 * creation again through createOrder. Otherwise, if the manager has a gold granter, it records an
 * unsuccessful payment result for the product.
 */
package app.pay.order;

import com.galvatix.money.huawei.HuaweiParameter;
import com.galvatix.money.huawei.HuaweiPaymentManager;

import app.payment.PurchaseListener;
import app.pay.PayResponse;

import java.util.Objects;

public final class ConsumeOrderTask implements Runnable {

    public final HuaweiParameter parameter;
    public final PayResponse payResponse;
    public final PurchaseListener listener;
    public final HuaweiPaymentManager manager;

    public ConsumeOrderTask(HuaweiPaymentManager huaweiPaymentManager, HuaweiParameter huaweiParameter, PayResponse payResponse, PurchaseListener purchaseListener) {
        this.manager = huaweiPaymentManager;
        this.parameter = huaweiParameter;
        this.payResponse = payResponse;
        this.listener = purchaseListener;
    }

    @Override
    public final void run() {
        HuaweiPaymentManager huaweiPaymentManager = this.manager;
        HuaweiParameter huaweiParameter = this.parameter;
        PayResponse payResponse = this.payResponse;
        PurchaseListener purchaseListener = this.listener;
        Objects.requireNonNull(huaweiPaymentManager);
        // createOrder receives the manager's transId and extra as they are when the task runs, not
        // as they were when it was posted.
        if (huaweiParameter.getIsUnConsumesOrder()) {
            huaweiPaymentManager.createOrder(payResponse, huaweiParameter, huaweiPaymentManager.transId, huaweiPaymentManager.extra, purchaseListener);
        } else if (huaweiPaymentManager.goldGranter != null) {
            // The repair-consume flag is copied into reportParam before the report call. The false
            // flag and null config set this report apart from OrderResultTask, which passes true
            // and the config.
            huaweiPaymentManager.reportParam.setIsRepairConsumeMode(huaweiParameter.mIsRepairConsumeMode);
            huaweiPaymentManager.reportPaymentResult(false, payResponse.getProductId(), null, 0, 0L, 0L, 0L, 0L, null, null);
        }

    }
}
