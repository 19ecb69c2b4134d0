/*
 * Handles the reply to a purchase-order request. On result code 1 it finishes the tracked pay
 * session, parses the JSON body into an HWPurchaseResult, then on the main thread grants gold and
 * consumes the order, or reports a failure. Status 200 and status 50 both consume the order, and
 * any other parsed status is reported as failure 18002. The manager supplies the handler, the
 * report methods, the gold granter and the last error code.
 */
package com.galvatix.money.huawei;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.net5.RequestApi;

import app.payment.PurchaseListener;

import app.pay.PayResponse;

/**
 * 检查购买结果, 金币发放
 * 检查返回状态, 为 50 时也进行消耗
 * 检查发放金币是否大于0, 进行发放
 */
public class HWCreateOrderCallback implements RequestApi.ResultCallback {

    public final HuaweiPaymentManager manager;
    public final PurchaseListener consumeCallback;
    public final PayResponse       order;

    public HWCreateOrderCallback(HuaweiPaymentManager manager, PurchaseListener consumeCallback, PayResponse order){
        this.manager = manager;
        this.consumeCallback = consumeCallback;
        this.order = order;
    }


    @Override
    public void onResult(int resultCode, Object obj) {
        // With no consume callback, the reply is not processed at all and failure 18101 is
        // reported instead.
        if (consumeCallback == null) {
            manager.reportFailure(1, 18101, 18101, 0, 0, null, order);
            return;
        }

        if (resultCode == 1) {
            manager.payContext.finish(true, 0, 0, 0, 0, null, null);
            // The session has already been finished as successful, so an empty or null body still
            // reports failure 18001 after that.
            if (obj == null || TextUtils.isEmpty(obj.toString())) {
                manager.reportFailure(1, 18001, 18001, 0, 0, null, order);
                return;
            }
            Gson gson = new Gson();
            HWPurchaseResult parsed = null;
            try {
                parsed = gson.fromJson(obj.toString(), HWPurchaseResult.class);
            } catch (Exception e) {
                // A parse error leaves result null, and the posted task then does nothing: it
                // reports neither success nor failure and consumes nothing.
                e.fillInStackTrace();
            }
            final HWPurchaseResult result = parsed;

            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Gold is granted only when a granter exists and total_gold is positive. For
                    // example, status 200 with total_gold 0 still consumes the order but reports
                    // no success.
                    if (null != result && result.getStatus() == 200) {
                        if(null != manager.goldGranter) {
                            HWPurchaseResult.Data mData = result.getData();
                            if (null != mData && mData.getTotal_gold() > 0) {
                                int totalGold = result.getData().getTotal_gold();
                                manager.reportSuccess(true, 0, result.getStatus(), 0, 0, null, order);
                                manager.goldGranter.onMessageReceived(order.getProductId(),totalGold);
                            }
                        }
                        consumeCallback.consumesOrder();
                    } else if (result != null && result.getStatus() == 50) {//状态为 50 时同样进行消耗
                        consumeCallback.consumesOrder();
                    } else if (result != null) {
                        manager.reportFailure(1, 18002, 18002, manager.lastErrorCode, 0, null, order);
                    }
                }
            });
        } else {
            manager.reportFailure(1, 18003L, 18003L, manager.lastErrorCode, 0, null, order);
        }
    }
}
