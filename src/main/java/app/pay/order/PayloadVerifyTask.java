/*
 * Runs on whichever thread executes it and needs a non-empty payload to reach the server. The
 * error code is stored on the manager before reportFailure, so the manager keeps the same value
 * that is reported.
 */
package app.pay.order;

import android.text.TextUtils;

import com.galvatix.money.huawei.HWPayload;
import com.galvatix.money.huawei.HuaweiPaymentManager;

import app.net5.RequestApi;
import app.pay.PayResponse;

/**
 * Submits the server order id taken from the payload, or reports a failure when the payload is empty.
 */
public class PayloadVerifyTask implements Runnable {

    public final String payload;
    public final RequestApi.ResultCallback callback;
    public final PayResponse response;
    public final HuaweiPaymentManager manager;

    public PayloadVerifyTask(HuaweiPaymentManager manager, String payload, RequestApi.ResultCallback callback, PayResponse response) {
        this.manager = manager;
        this.payload = payload;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null and empty the same way, so both take the failure branch.
        if (!TextUtils.isEmpty(payload)) {
            HWPayload hwPayload = new HWPayload(payload);
            RequestApi.submitRequest(hwPayload.mServerOrderID, callback);
        } else {
            // The -11 stays on the manager afterwards. PurchaseCallback reads lastErrorCode when
            // it reports its 18102 failure.
            manager.lastErrorCode = -11;
            manager.reportFailure(1, 18104, 18104, manager.lastErrorCode, 0L, null, response);
        }
    }
}
