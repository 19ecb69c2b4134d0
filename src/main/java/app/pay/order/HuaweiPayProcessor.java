/*
 * Connects the base pay manager's pay, refund and order-check hooks to a HuaweiPaymentManager that
 * startPay builds from a SessionTracker. Each of doPay, doRefund and doOrderCheck works only while
 * huaweiHelper is non-null; otherwise it returns the resultCode stored by an earlier call.
 * startPay must therefore run first. release tears the helper down and nulls it, which turns the
 * later calls into no-ops until startPay runs again. Every operation writes its status into the
 * shared resultCode field before returning it.
 */
package app.pay.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import analytics.PurchaseTracker;
import app.payment.PurchaseListener;
import app.pay.BasePayManager;
import app.pay.PayResponse;
import checks.Assert;
import app.config6.RoomServiceHolder;
import commodity.SkuDetail;

import com.galvatix.money.SessionTracker;
import com.galvatix.money.huawei.HWCreateOrderCallback;
import com.galvatix.money.huawei.HuaweiParameter;
import com.galvatix.money.huawei.HuaweiPaymentManager;
import com.galvatix.money.pay.listener.PayStatusListner;
import com.lorvavan.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class HuaweiPayProcessor extends BasePayManager {

    /**
     * These flags are passed to each SessionTracker and HuaweiPaymentManager that startPay
     * creates.
     */
    public final boolean sandboxMode;
    public final boolean autoRetry;

    public HuaweiPaymentManager huaweiHelper;
    /**
     * May be null from the constructor; startPay fills it from the activity's intent or with a
     * fallback tracker, then reuses it on later calls.
     */
    public SessionTracker payOrder;

    /**
     * Last status from doPay, doRefund or doOrderCheck, starting at 0. The shown codes are -2 when
     * a parameter or context is missing, -3 when refund purchase data is missing, and -10 on a
     * helper error or empty purchase data.
     */
    public int resultCode;

    public HuaweiPayProcessor(SessionTracker payOrder, boolean sandboxMode, boolean autoRetry) {
        this.resultCode = 0;
        this.payOrder = payOrder;
        this.sandboxMode = sandboxMode;
        this.autoRetry = autoRetry;
    }

    @Override
    public int doPay(boolean z, PayResponse response, Object object, PurchaseListener listener) {
        // A non-null argument of any other type throws ClassCastException here. A null argument
        // passes the cast and leads to code -2 further down.
        HuaweiParameter param = (HuaweiParameter) object;
        if (huaweiHelper != null) {
            if (!TextUtils.isEmpty(response.getServerOrderID())) {
                Assert service = RoomServiceHolder.getInstance().service;
                response.getSkuID();
                response.getServerOrderID();
                Objects.requireNonNull(service);
            } else if (!TextUtils.isEmpty(response.getProductId())) {
                Assert service = RoomServiceHolder.getInstance().service;
                response.getSkuID();
                response.getProductId();
                Objects.requireNonNull(service);
            }
            // The purchase is reported to PurchaseTracker only when a SkuDetail is found for the
            // response's SKU ID.
            SkuDetail skuDetails = querySkuDetail(response.getSkuID());
            if (skuDetails != null) {
                byte[] bs = {};
                byte[] key = {-58, 95};
                int i = 0;
                int k = 0;
                // Each byte of bs is XORed with the two key bytes in turn, and k wraps back to 0
                // after index 1.
                while (i < bs.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                PurchaseTracker.reportPurchase(new String(bs, charset), skuDetails);
            }
            HuaweiPaymentManager helper = huaweiHelper;
            String extra = this.extraInfo;
            Objects.requireNonNull(helper);
            int code = 0;
            // When there is no HuaweiParameter, no payment task is posted and the result is -2.
            if (param != null) {
                helper.extra = extra;
                String payLoad = response.getPayLoad();
                PurchaseCallback callback = new PurchaseCallback(helper, response, listener, param);
                // start the payment after a short delay
                helper.mainHandler.postDelayed(new PayloadVerifyTask(helper, payLoad, callback, response), 2000L);
                // A non-zero lastErrorCode gives -10 even though the task has already been posted.
                if (helper.lastErrorCode != 0) {
                    code = -10;
                }
            } else {
                code = -2;
            }
            resultCode = code;
        }
        return resultCode;
    }



    @Override
    public int doRefund(boolean success, PayResponse responses, Object param, PurchaseListener listener) {
        HuaweiParameter huaweiParameter = (HuaweiParameter) param;
        if (huaweiHelper != null) {
            // The granter is notified with true before any parameter checks, so it is notified
            // even when the refund then fails with -2 or -3.
            if (huaweiHelper.goldGranter != null)
                huaweiHelper.goldGranter.onMuteChanged(true, "");
            if (huaweiParameter != null && huaweiHelper.payContext != null) {
                // Both the purchase data and its signature must be non-null; otherwise the failure
                // is reported with code 21001 and the helper's lastErrorCode, and the result is
                // -3.
                if (responses.getInAppPurchaseData() != null
                        && responses.getInAppPurchaseSignature() != null) {
                    // The SDK transaction ID is recorded as the context's source name, and attempt
                    // 7 is marked, before the order request is sent.
                    huaweiHelper.payContext.sourceName = huaweiParameter.getSDKTransID();
                    huaweiHelper.payContext.markAttempt(7);

                    HWCreateOrderCallback hwCreateOrderCallback =
                            new HWCreateOrderCallback(huaweiHelper, listener, responses);
                    String payOrder = responses.getInAppPurchaseData();
                    String purchaseSignature = responses.getInAppPurchaseSignature();
                    // Non-null but empty purchase data gives -1, so no request is sent and the
                    // result becomes -10.
                    int valI = TextUtils.isEmpty(payOrder) ? -1 : 0;
                    if (valI == 0) {
                        // The server's answer reaches HWCreateOrderCallback through CallbackRelay
                        // later on. A result of 0 only means the request was handed to
                        // HttpManager.
                        HttpManager.getInstance().send(new OrderRequest(payOrder, purchaseSignature, new CallbackRelay(hwCreateOrderCallback)));
                    }
                    resultCode = valI != 0? -10 : 0;
                } else {
                    long errCode = huaweiHelper.lastErrorCode;
                    byte[] bs = {};
                    byte[] key = {30, -68};
                    int k = 0;
                    int i = 0;
                    while (i < bs.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    huaweiHelper.reportFailure(1, 21001L, 21001L, errCode, 0L, null, responses);
                    resultCode = -3;
                }
            } else {
                resultCode = -2;
            }
        }
        return resultCode;
    }

    @Override
    public int doOrderCheck(boolean autoConsume, PayResponse payResponse, Object object, PurchaseListener listener) {
        HuaweiParameter param = (HuaweiParameter) object;
        if (huaweiHelper != null) {
            // The whole order check is delegated to the helper, which receives statusMessage and
            // extraInfo from the base class; its return value becomes resultCode.
            resultCode = huaweiHelper.createOrder(payResponse, param, statusMessage, extraInfo, listener);
        }
        return resultCode;
    }

    @Override
    public SessionTracker getPayConfig() {
        return huaweiHelper != null ? huaweiHelper.payContext : payOrder;
    }

    @Override
    public void startPay(Activity activity, PayStatusListner listener) {
        // An existing tracker is kept. Otherwise one is built from the activity's intent, or, when
        // there is no intent, with -1 and the current time.
        if (payOrder == null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                payOrder = new SessionTracker(intent, sandboxMode, autoRetry);
            } else {
                byte[] bs = {};
                byte[] key = {-116, 31};
                int i = 0;
                int k = 0;
                while (i < bs.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                payOrder = new SessionTracker(-1, new String(bs, charset),
                        System.currentTimeMillis(), sandboxMode, autoRetry);
            }
        }
        // Each call builds a fresh helper and replaces the field; the helper receives the base
        // class's forwardingListener together with the caller's listener.
        huaweiHelper = new HuaweiPaymentManager(payOrder, forwardingListener, sandboxMode, autoRetry, listener);
        byte[] bs = {};
        byte[] key = {-26, -8};
        int i = 0;
        int k = 0;
        while (i < bs.length) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // HuaweiParameter.class is the type that doPay, doRefund and doOrderCheck cast their
        // Object argument to.
        initPayManager(activity, new String(bs, charset), listener, HuaweiParameter.class);
    }

    @Override
    public void release() {
        if (huaweiHelper != null) {
            huaweiHelper.transId = "";
            huaweiHelper.extra = "";
            // This cancels any PayloadVerifyTask still waiting out its 2000 ms delay.
            huaweiHelper.mainHandler.removeCallbacksAndMessages(null);
            if (huaweiHelper.goldGranter != null) {
                huaweiHelper.goldGranter = null;
            }
            if (huaweiHelper.statusListener != null) {
                // onDestroy is called before the listener reference is dropped.
                huaweiHelper.statusListener.onDestroy();
                huaweiHelper.statusListener = null;
            }
            if (huaweiHelper.payContext != null) {
                huaweiHelper.payContext.reset();
            }
            // Once the field is null, every pay method returns resultCode unchanged until startPay
            // runs again.
            huaweiHelper = null;
        }
    }

    @Override
    public int getResultCode() {
        // Returns the fixed value 360, independent of the resultCode field.
        return 360;
    }

    @Override
    public void reportPayEvent(boolean ret, SessionTracker.StateRecord record, long q, long q1, long q2, long q3,
                               String failName, String payEvent) {
        if (huaweiHelper != null && huaweiHelper.payContext != null) {
            // The event is dropped when there is no helper or no pay context.
            huaweiHelper.payContext.restoreFrom(ret, record, q, q1, q2, q3, failName, payEvent);
        }
    }

    @Override
    public void onPayError(int stateCode, String reason) {
        if (huaweiHelper != null && huaweiHelper.payContext != null) {
            // Only stateCode reaches the context; null is passed in place of reason.
            huaweiHelper.payContext.setError(stateCode, null);
        }
    }
}
