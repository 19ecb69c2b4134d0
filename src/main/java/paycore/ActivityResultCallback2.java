package paycore;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.Collections;

import app.pay.BasePayManager;
import app.pay.PayResponse;
import app.payment.ErrorListener;
import app.payment.PayResultData;
import app.payment.PaymentStatusListener;
import app.payprocess.PayContext;
import commodity.CommodityItem;
import commodity.SkuDetail;
import purchase.PurchaseState;

/**
 * The process manager of a payment flow: it talks to one store for the pay manager. This base is the
 * manager used when no store's manager can be loaded: it has no store, so it knows no products, and
 * every payment, consume or repair fails and is reported as failed; a store's manager (the Google one)
 * overrides these.
 */
public class ActivityResultCallback2 {
    /** Told of a store that can't be reached. */
    public static final int ERROR_NO_STORE = -1;

    public PayContext payContext;
    public Context mContext;
    public BasePayManager mCallPayFromServer;
    public PaymentStatusListener paymentStatusListener;

    /** Told how the connection to the store goes. */
    public interface ClientStateListener {
        void onClientFailed(int state, Object another);

        void onClientSucceeded(int state, Object another);

        void onError(int responseCode, String message);

        void onServiceDisconnected();
    }

    /** Told of a store's purchases as they change. */
    public interface PurchasesStateListener {
        void onPayResult(String key, int responseCode, PurchaseState state, Context context, Object tag);

        void onConsumeResult(String key, int responseCode, PurchaseState state, Context context, Object tag);
    }

    public void setPayContext(PayContext payContext) {
        this.payContext = payContext;
    }

    public void setPaymentStatusListner(PaymentStatusListener listener) {
        this.paymentStatusListener = listener;
    }

    public void setResponseCallBack(BasePayManager payManager) {
        this.mCallPayFromServer = payManager;
    }

    public int initPay(Context context, boolean bind) {
        mContext = context;
        return ERROR_NO_STORE;
    }

    public int purchase(boolean test, PayResponse payData) {
        if (payContext != null) {
            payContext.isStartPayment = false;
        }
        errorCallBack(0, ERROR_NO_STORE, null, null, null);
        return ERROR_NO_STORE;
    }

    public int startConsume(CommodityItem item) {
        return ERROR_NO_STORE;
    }

    public int consumesOrder() {
        return ERROR_NO_STORE;
    }

    public int repairUnFinishOrders(boolean stopAds) {
        return ERROR_NO_STORE;
    }

    public SkuDetail findSkuDetail(String skuId) {
        return null;
    }

    public Collection<SkuDetail> getAllSkuDetails() {
        return Collections.emptyList();
    }

    public void refreshCommoditys(Object skuIds, ErrorListener listener) {
        if (listener != null) {
            listener.onFailure(ERROR_NO_STORE, null);
        }
    }

    /** Reports a failed payment to the flow's status listener. */
    public void errorCallBack(int appId, int errorCode, String errorInformation, String orderId, Object extra) {
        PaymentStatusListener listener = paymentStatusListener;
        if (listener == null) {
            return;
        }
        PayResultData data = new PayResultData();
        data.code = errorCode;
        data.message = errorInformation;
        data.skuId = orderId;
        data.data = extra;
        listener.onPaymentStatusListner(appId, data);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void endPayment() {
        if (payContext != null) {
            payContext.isStartPayment = false;
        }
    }

    public void destroy() {
        endPayment();
        paymentStatusListener = null;
        mCallPayFromServer = null;
        mContext = null;
    }
}
