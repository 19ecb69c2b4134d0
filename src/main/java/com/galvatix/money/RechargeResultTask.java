/*
 * Finishes a recharge when run. If the presenter has commodity info, it logs, collects the pay
 * manager's result code and SKU details, and passes them with the commodity info to the shared
 * FeedLoader. It then tells the pay result listener the result. When reportProgress is set, it
 * also stamps the tracker's finish time and reports a pay event through the pay processor.
 */
package com.galvatix.money;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

import app.log5.DebugLog;
import app.feed4.FeedLoader;
import app.net5.ItemPage;
import app.pay.BasePayManager;
import app.payment.PayErrorHandler;
import app.payment2.PayResultHandler;
import paycore.ActivityResultCallback2;
import commodity.SkuDetail;
import app.recharge.RechargeView;

public class RechargeResultTask implements Runnable {

    public final RechargePresenter r;
    public final int resultCode;
    public final String orderId;
    /**
     * When false, run skips both the finish-time stamp and the event report.
     */
    public final boolean reportProgress;

    public RechargeResultTask(RechargePresenter r, boolean reportProgress, int resultCode, String orderId) {
        this.r = r;
        this.reportProgress = reportProgress;
        this.resultCode = resultCode;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        ItemPage itemPage = r.commodityInfo;
        if (itemPage != null) {
            DebugLog.report(decodeString(new byte[]{-4, -80, -51, -67, -49, -89, -55, -80, -2, -89, -53, -90, -53, -69, -38, -80, -36}, new byte[]{-82, -43}), decodeString(new byte[]{-83, -9, -109, -58, -98, -60, -124, -62, -109, -8, -42, -29, -124, -60, -111, -56, -109, -53, -126, -97, -42, -42, -105, -45, -109, -123, -126, -54, -42, -58, -105, -58, -98, -64}, new byte[]{-10, -91}), true);
            FeedLoader feedLoader = FeedLoader.Holder.instance;
            BasePayManager mgr = r.payProcessor;
            // getResultCode is only called when payProcessor is non-null; otherwise the result
            // type stays 0.
            int resultType = mgr != null ? mgr.getResultCode() : 0;
            // This stays null when there is no pay manager, no flow manager or no process manager,
            // so applyResult can receive null details.
            Collection<SkuDetail> skuDetails = null;
            if (mgr != null) {
                PayResultHandler context = mgr.payFlowManager;
                if (context != null) {
                    ActivityResultCallback2 processMgr = (ActivityResultCallback2) context.payContext;
                    // A missing process manager is reported as a flow error through the flow's
                    // callback, with codes 130000 and 2310007, and no details are fetched.
                    if (processMgr == null) {
                        PayErrorHandler errorHandler = (PayErrorHandler) context.callback;
                        if (errorHandler != null) {
                            errorHandler.onFlowError(130000, 2310007, "getAllSkuDetails error :basePayProcessMgr is null");
                        }
                    } else {
                        skuDetails = processMgr.getAllSkuDetails();
                    }
                }
            }

            // resultType is 0 here whenever payProcessor was null.
            feedLoader.applyResult(resultType, r.commodityInfo, skuDetails);
        }
        RechargeView listener = r.payResultListener;
        if (listener != null) {
            // This is called even when commodityInfo is null, and it always passes true as the
            // second argument.
            listener.onResult(r.commodityInfo, true);
        }
        if (reportProgress) {
            // The finish time is set even when there is no pay processor to report to.
            r.progressTracker.finishTime = System.currentTimeMillis();
            if (r.payProcessor != null) {
                // Result code 102 is reported as success, with zero values and no message or order
                // id. Any other code is reported as failure with 4101, the code itself and the
                // order id.
                if (resultCode != 102) {
                    r.payProcessor.reportPayEvent(false, r.progressTracker, 4101L, this.resultCode, 0L, 0L, decodeString(new byte[]{-47, -2, -2, -13, -14, -5, -73, -21, -8, -65, -16, -6, -29, -65, -10, -65, -5, -10, -28, -21, -73, -16, -15, -65, -10, -23, -10, -10, -5, -2, -11, -13, -14, -65, -16, -16, -8, -5, -28, -65, -15, -19, -8, -14, -73, -40, -8, -16, -16, -13, -14, -65, -42, -79}, new byte[]{-105, -97}), orderId);
                } else {
                    r.payProcessor.reportPayEvent(true, r.progressTracker, 0L, 0L, 0L, 0L, null, null);
                }
            }
        }

    }

    // XOR-decodes the data with a repeating key.
    private static String decodeString(byte[] data, byte[] key) {
        byte[] decoded = new byte[data.length];
        for (int i = 0, k = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            decoded[i] = (byte) (data[i] ^ key[k]);
            k++;
        }
        return new String(decoded, StandardCharsets.UTF_8);
    }
}
