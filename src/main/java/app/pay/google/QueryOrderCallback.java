package app.pay.google;

import com.galvatix.money.google.GoogleParameter;

import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.pay.PayResponse;
import app.payment.PurchaseListener;
import codec.DecoderHolder;

/**
 * Takes the server's answer on a store transaction that is about to be paid: a known order goes on to
 * the store's purchase, any other answer is reported as a failed check and the purchase stays unpaid.
 */
public class QueryOrderCallback implements RequestApi.ResultCallback {
    public final GooglePayHandler owner;
    public final GoogleParameter parameter;
    public final PayResponse order;
    public final PurchaseListener purchaser;

    public QueryOrderCallback(GooglePayHandler host, GoogleParameter params, PayResponse or, PurchaseListener pl) {
        owner = host;
        parameter = params;
        order = or;
        purchaser = pl;
    }

    @Override
    public void onResult(int code, Object object) {
        ResponseUtils.JsonResponse result = object instanceof ResponseUtils.JsonResponse
                ? (ResponseUtils.JsonResponse) object : null;
        int resultCode = result == null ? 0 : result.code;
        if (1 != code || result == null) {
            owner.reportError(1, 27001L, code, resultCode, 0L,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}) + code,
                    object == null ? null : object.toString(), parameter);
            return;
        }
        if (owner.billingReporter == null || order == null || purchaser == null) {
            return;
        }
        owner.reportStatus(true, 0L, 0L, 0L, 0L, null, null, parameter);
        int status = purchaser.purchase(true, order);
        if (status != 0) {
            owner.reportError(1, 27002L, status, 0L, 0L,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}) + status, null, parameter);
        }
    }
}
