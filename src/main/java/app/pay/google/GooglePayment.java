/*
 * Implements the BasePayManager flow on top of a GooglePayHandler. startPay builds the handler.
 * checkPayable, doPay, doOrderCheck and doRefund each either delegate to it or send an HttpManager
 * request whose reply reaches a callback through CallbackRelay. Status goes out through
 * postResult: most operations post true on entry, and all of them post false when no handler
 * exists. Each operation stores its code in lastResult and returns it: 0 when work started, -1 for
 * a missing tracker or data, -2 for a missing order or purchase field, -10 when a request was not
 * sent, and -12 for a user mismatch. startPay must run first, and release clears shared state and
 * the handler's pending work.
 */
package app.pay.google;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.galvatix.money.SessionTracker;
import com.galvatix.money.google.GoogleParameter;
import com.galvatix.money.pay.listener.PayStatusListner;
import com.lorvavan.common.http.HttpManager;

import paycore.ActivityResultCallback2;
import app.pay.PayResponse;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.payment2.PayResultHandler;
import text.BuilderUtils;
import im.logging.GpbLogger;
import app.pay.order.CallbackRelay;
import app.net5.RequestApi;
import app.pay.BasePayManager;
import app.payment.PurchaseListener;
import analytics.PurchaseTracker;
import app.config6.RoomServiceHolder;
import checks.Assert;
import app.session4.SessionManager;
import commodity.SkuDetail;
import app.common.utils.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class GooglePayment extends BasePayManager {
    /**
     * Created by startPay; the pay operations check it first and, when it is null, post a failed
     * result instead of working.
     */
    public GooglePayHandler helper;
    /**
     * Status code of the most recent operation; a call made without a handler returns this
     * previous value unchanged.
     */
    public int lastResult = 0;
    public SessionTracker moneyPayment;
    public final boolean sandbox;
    public final boolean debug;

    /**
     * new Handler() binds to the calling thread's Looper and throws if that thread has none, so
     * construction must happen on a Looper thread; the instance itself is not kept.
     */
    public GooglePayment(SessionTracker moneyPayment, boolean sandbox, boolean debug) {
        new Handler();
        this.moneyPayment = moneyPayment;
        this.sandbox = sandbox;
        this.debug = debug;
    }

    /**
     * Clears status text, queued main-thread messages, the listener, the activity and the flow
     * manager's payment context. Without a handler it then posts a failed result and stops.
     * Otherwise it resets the handler's tracker, empties its message queue and clears its pending
     * payload. The helper field stays set, so later calls still reach the same handler until
     * startPay replaces it.
     */
    @Override
    public void release() {
        statusMessage = "";
        extraInfo = "";
        Handler handler = mainHandler;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if(callbackListener != null) {
            callbackListener = null;
        }

        if(activity != null) {
            activity = null;
        }
        PayResultHandler flowManager = payFlowManager;
        if(flowManager != null) {
            // The cast assumes payContext holds an ActivityResultCallback2; any other type throws
            // ClassCastException.
            ActivityResultCallback2 mPayContext = (ActivityResultCallback2) flowManager.payContext;
            if (mPayContext != null) {
                mPayContext.destroy();
                flowManager.payContext = null;
            }
        }
        // 释放并销毁接口
        if(helper == null) {
            postResult(false, "");
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        GooglePayHandler hlp = helper;
        SessionTracker tracker = hlp.billingReporter;
        if (tracker != null) {
            tracker.reset();
        }
        // The handler keeps its own main-thread Handler, separate from this manager's, so its
        // queue is cleared separately.
        Handler helperHandler = hlp.mainHandler;
        if (helperHandler != null) {
            helperHandler.removeCallbacksAndMessages(null);
        }
        hlp.pendingPayload = "";
    }

    /**
     * Builds a fresh handler on every call, capturing the current callbackListener (which release
     * sets to null), the sandbox and debug flags and the status listener. It then decodes a
     * configuration string and passes it, the activity and GoogleParameter.class to
     * initPayManager.
     */
    @Override
    public void startPay(Activity act, PayStatusListner cb) {
        helper = new GooglePayHandler(moneyPayment, callbackListener, sandbox, debug, cb);
        // 初始化支付接口
        byte[] data = {};
        byte[] key = {-39, 88};
        // 解码字符串
        for (int index = 0, keyIndex = 0; index < data.length; keyIndex++, index++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
        }

        initPayManager(act, new String(data, StandardCharsets.UTF_8), cb, GoogleParameter.class);
    }

    /**
     * Passes the timing and channel details to the handler's tracker through restoreFrom; with no
     * handler it posts a failed result, and with no tracker it does nothing.
     */
    @Override
    public void reportPayEvent(boolean isFromNoti, SessionTracker.StateRecord record,
                               long firstLoadTime, long sourceLoadTime,
                               long paySubmitTime, long payFinishTime,
                               String paymentTypeName, String paymentChannelCode) {
        GooglePayHandler helper = this.helper;
        if (helper == null) {
            postResult(false, "");
            return;
        }
        SessionTracker tracker = helper.billingReporter;
        if (tracker != null) {
            tracker.restoreFrom(isFromNoti, record, firstLoadTime, sourceLoadTime,
                    paySubmitTime, payFinishTime,
                    paymentTypeName, paymentChannelCode);
        }
    }

    /**
     * Has no null check, so calling it before startPay throws NullPointerException.
     */
    @Override
    public SessionTracker getPayConfig() {
        return helper.billingReporter;
    }

    @Override
    public int getResultCode() {
        return 1;
    }

    /**
     * Unlike the other operations, it posts no success result on entry and always ends with
     * postResult(false). With a tracker and parameter present, it records attempt 100 and stores
     * the SKU on the handler. When both the SKU and gpOrderId are non-empty, it sends a
     * QueryOrderRequest keyed by the transaction ID.
     */
    @Override
    public int checkPayable(boolean isAutoCheck, PayResponse mgResponse, Object googleParameter, PurchaseListener purchaseListener) {
        GoogleParameter parameter = (GoogleParameter) googleParameter;
        GooglePayHandler payHandler = this.helper;
        int result;
        if (payHandler == null) {
            this.postResult(false, "");
            result = this.lastResult;
        } else {
            SessionTracker tracker = payHandler.billingReporter;
            // Stays -1 when the tracker or parameter is null, since the normalisation below runs
            // only inside that branch.
            int code = -1;
            if (tracker != null && parameter != null) {
                tracker.markAttempt(100);
                payHandler.skuId = mgResponse.getSkuID();
                String gpOrderId = parameter.getGpOrderId();
                String transactionID = parameter.getTransactionID();
                QueryOrderCallback callback = new QueryOrderCallback(payHandler, parameter, mgResponse, purchaseListener);
                String skuId = payHandler.skuId;
                int state = RequestApi.state;
                if (!TextUtils.isEmpty(skuId)) {
                    if (TextUtils.isEmpty(gpOrderId)) {
                        code = -2;
                    } else {
                        CallbackRelay listener = new CallbackRelay(callback);
                        RequestApi.QueryOrderRequest request = new RequestApi.QueryOrderRequest(transactionID, listener);
                        HttpManager.getInstance().send(request);
                        code = 0;
                    }
                }
                // Collapses every non-zero outcome to -10: an empty gpOrderId gives -2 here and an
                // empty SKU leaves -1, and both are returned as -10.
                if (code != 0) {
                    code = -10;
                } else {
                    code = 0;
                }
            }
            this.lastResult = code;
            this.postResult(false, "");
            result = this.lastResult;
        }
        return result;
    }

    /**
     * Posts a success result and reports the SKU detail to PurchaseTracker when the lookup finds
     * one. It then reports status and calls submitPurchase with 3. A non-zero code from
     * submitPurchase is returned and also reported as error 28000, with the code appended to the
     * message.
     */
    @Override
    public int doPay(boolean isAutoCheck, PayResponse mgResponse, Object googleParameter, PurchaseListener purchaseListener) {
        GoogleParameter parameter = (GoogleParameter) googleParameter;
        this.postResult(true, "");
        int result;
        if (this.helper == null) {
            this.postResult(false, "");
            result = this.lastResult;
        } else {
            SkuDetail skuDetail = querySkuDetail(mgResponse.getSkuID());
            if (skuDetail != null) {
                byte[] data = {};
                byte[] key = {-19, -38};
                for (int index = 0, keyIndex = 0; index < data.length; keyIndex++, index++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                }
                PurchaseTracker.reportPurchase(new String(data, StandardCharsets.UTF_8), skuDetail);
            }

            if(!TextUtils.isEmpty(mgResponse.getServerOrderID())) {
                // When the response carries a server order ID, the room service must be
                // registered: a null service makes requireNonNull throw NullPointerException.
                Assert statsClient = RoomServiceHolder.getInstance().service;
                mgResponse.getSkuID();
                mgResponse.getServerOrderID();
                Objects.requireNonNull(statsClient);
            }

            this.helper.reportStatus(true, 0L, 0L, 0L, 0L, null, null, parameter);
            int code = this.helper.submitPurchase(mgResponse, parameter, purchaseListener, 3);
            this.lastResult = code;
            if (code != 0) {
                GooglePayHandler payHandler = this.helper;
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {3, -63};
                for (int index = 0, keyIndex = 0; index < data.length; keyIndex++, index++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                }
                payHandler.reportError(1, 28000L, (long) code, 0L, 0L,
                        builder.append(new String(data, StandardCharsets.UTF_8)).append(this.lastResult).toString(), "", parameter);
            }
            result = this.lastResult;
        }
        return result;
    }

    /**
     * Only the error code is forwarded, and the tracker receives null as its message; without a
     * handler the call posts a failed result instead.
     */
    @Override
    public void onPayError(int errorCode, String errorMsg) {
        GooglePayHandler hlp = this.helper;
        if (hlp != null) {
            if (hlp.billingReporter != null) {
                hlp.billingReporter.setError(errorCode, null);
            }
        }else{
            postResult(false, "");
        }
    }

    /**
     * Auto-checks send a CheckPurchaseRequest for the response's SKU. Other calls either send a
     * tracking request or call requestOrder, depending on a config flag read once per handler.
     */
    @Override
    public int doOrderCheck(boolean isAutoCheck, PayResponse mgResponse, Object googleParameter, PurchaseListener purchaseListener) {
        GoogleParameter parameter = (GoogleParameter) googleParameter;
        postResult(true, "");
        GooglePayHandler payHandler = helper;
        int code = 0;
        int result;
        // 检查帮助接口
        if (payHandler == null) {
            postResult(false, "");
            result = lastResult;
        } else {
            if (isAutoCheck) { //吊单检查
                SessionTracker tracker = payHandler.billingReporter;
                if (tracker != null) {
                    // Attempt 5 is recorded before the SKU check, so it counts even when the SKU
                    // is empty and the result is -1.
                    tracker.markAttempt(5);
                    payHandler.skuId = mgResponse.getSkuID();
                    if(!TextUtils.isEmpty(payHandler.skuId)){
                        VerifyPurchaseCallback callback = new VerifyPurchaseCallback(payHandler, parameter, mgResponse, purchaseListener);
                        String skuId = payHandler.skuId;
                        int state = RequestApi.state;
                        int requestCode;
                        if (TextUtils.isEmpty(skuId)) {
                            requestCode = -1;
                        } else {
                            CallbackRelay listener = new CallbackRelay(callback);
                            RequestApi.CheckPurchaseRequest request = new RequestApi.CheckPurchaseRequest(skuId, listener);
                            HttpManager.getInstance().send(request);
                            requestCode = 0;
                        }
                        // skuId was already checked non-empty, so requestCode is 0 here and code
                        // stays 0.
                        if (requestCode != 0) {
                            code = -10;
                        }
                    }else{
                        code = -1;
                    }
                } else {
                    code = -1;
                }
                lastResult = code;

            } else { //非吊单检查
                // Reads base-class order fields. statusMessage becomes the handler's pending
                // payload, while extraInfo goes to requestOrder.
                String payInfoCode = orderNo;
                String payCode = channelName;
                String callWay = orderId;
                String charge = statusMessage;
                String payExtra = extraInfo;
                payHandler.pendingPayload = charge;
                boolean enabled;
                // The lock is the GooglePayHandler class object, shared by all handlers. pending
                // is set once and release does not clear it, so the first call on a handler reads
                // the config flag and later calls reuse its enabled value. A flag of exactly 1
                // routes to requestOrder; any other value selects the tracking request below.
                synchronized(GooglePayHandler.class) {
                    if (!payHandler.pending) {
                        payHandler.pending = true;
                        int flag = AppUtils.getConfigIntOr(1);
                        if (1 == flag) {
                            payHandler.enabled = true;
                        } else {
                            payHandler.enabled = false;
                        }
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-126, 28};
                        for (int index = 0, keyIndex = 0; index < data.length; keyIndex++, index++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] = (byte) (data[index] ^ key[keyIndex]);
                        }
                        // Logs a decoded prefix followed by the flag value.
                        GpbLogger.logInfo(builder.append(new String(data, StandardCharsets.UTF_8)).append(flag).toString());
                    }

                    enabled = payHandler.enabled;
                }

                int checkResult;
                if (!enabled) {
                    if (parameter != null ) {
                        SessionTracker tracker = payHandler.billingReporter;
                        if (tracker != null) {
                            tracker.markAttempt(5);
                            payHandler.skuId = mgResponse.getSkuID();
                            // Both branches copy money, coins and currency from the parameter into
                            // the tracker, whether or not an in-app SKU detail exists.
                            if (parameter.getInAppSkuDetail() != null) {
                                payHandler.billingReporter.money = parameter.getMoney();
                                payHandler.billingReporter.coins = parameter.getCoins();
                                payHandler.billingReporter.currency = parameter.getCurrency();
                            } else {
                                payHandler.billingReporter.money = parameter.getMoney();
                                payHandler.billingReporter.coins = parameter.getCoins();
                                payHandler.billingReporter.currency = parameter.getCurrency();
                            }

                            PurchaseCallback callback = new PurchaseCallback(payHandler, parameter, mgResponse, purchaseListener);
                            String skuId = payHandler.skuId;
                            int state = RequestApi.state;
                            int requestCode;
                            if (TextUtils.isEmpty(skuId)) {
                                requestCode = -1;
                            } else {
                                CallbackRelay listener = new CallbackRelay(callback);
                                RequestApi.TrackPurchaseRequest request = new RequestApi.TrackPurchaseRequest(skuId, listener);
                                HttpManager.getInstance().send(request);
                                requestCode = 0;
                            }
                            // An empty SKU gives -10 and a sent TrackPurchaseRequest gives 0; a
                            // null parameter or tracker gives -1 instead.
                            checkResult = requestCode != 0 ? -10 : 0;
                        } else {
                            checkResult = -1;
                        }
                    } else {
                        checkResult = -1;
                    }
                } else {
                    // requestOrder's own return code becomes the result.
                    checkResult = payHandler.requestOrder(mgResponse, parameter, payInfoCode, payCode, callWay, payExtra, purchaseListener);
                }
                lastResult = checkResult;
            }
            result = lastResult;
        }

        return result;
    }

    /**
     * Copies orderId, orderNo and channelName onto the handler, then branches. Auto mode checks
     * the session user and sends a PreOrderRequest with the server order ID and in-app purchase
     * data. Otherwise the parsed plVCode picks the step: "3" consumes or creates an order, "-1"
     * only reports error 18008 and returns 0, and an empty value or "0" calls verifyReceipt.
     */
    @Override
    public int doRefund(boolean isAutoCheck, PayResponse mgResponse, Object googleParameter, PurchaseListener purchaseListener) {
        GoogleParameter parameter = (GoogleParameter) googleParameter;
        postResult(true, "");
        GooglePayHandler payHandler = helper;
        int code = 0;
        int result;
        if (payHandler == null) {
            postResult(false, "");
            result = lastResult;
        } else {
            payHandler.currentOrderId = orderId;
            payHandler.serverOrderId = orderNo;
            payHandler.transactionTag = channelName;
            if(isAutoCheck) {

                String serverOrderID = mgResponse.getServerOrderID();
                String inAppPurchaseData = mgResponse.getInAppPurchaseData();
                SessionTracker tracker = payHandler.billingReporter;
                int requestCode = -1;
                if (tracker != null) {
                    payHandler.skuId = mgResponse.getSkuID();
                    payHandler.billingReporter.markAttempt(7);
                    String currentUid = SessionManager.instance.getSessionId();
                    // A missing session ID, or one that differs from the parameter's user ID
                    // ignoring case, is logged and yields -12 without sending any request.
                    if(TextUtils.isEmpty(currentUid) || !currentUid.equalsIgnoreCase(parameter.getCurrentUserId())){
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        StringDecoder decoder = DecoderHolder.decoder;
                        BuilderUtils.appendDecoded(decoder, data, new byte[]{}, builder, currentUid);
                        GpbLogger.logError(builder.append(decoder.decode(new byte[]{},
                                new byte[]{})).append(parameter.getCurrentUserId())
                                .append(decoder.decode(new byte[]{}, new byte[]{})).toString());
                        code = -12;
                    } else if (!TextUtils.isEmpty(serverOrderID)) {
                        // The server order ID is present but the purchase data is null, so the
                        // result is -2.
                        if(inAppPurchaseData == null){
                            code = -2;
                        } else {
                            CreatePayCallback callback = new CreatePayCallback(payHandler, parameter, mgResponse);
                            int state = RequestApi.state;
                            // Repeats the outer check, so the request is always sent here and
                            // requestCode becomes 0, leaving code at 0.
                            if (!TextUtils.isEmpty(serverOrderID)) {
                                CallbackRelay listener = new CallbackRelay(callback);
                                RequestApi.PreOrderRequest request = new RequestApi.PreOrderRequest(serverOrderID, inAppPurchaseData, listener);
                                HttpManager.getInstance().send(request);
                                requestCode = 0;
                            }
                            if (requestCode != 0) {
                                code = -10;
                            }
                        }
                    } else {
                        code = -1;
                    }
                } else {
                    code = -1;
                }
                lastResult = code;
            } else {
                // plVCode must be empty or a decimal integer; anything else makes Integer.parseInt
                // throw NumberFormatException. It is parsed once per comparison.
                if (!TextUtils.isEmpty(parameter.getPlVCode()) && Integer.parseInt(parameter.getPlVCode()) != 0) {
                    if (Integer.parseInt(parameter.getPlVCode()) >= 1) {

                        // A non-empty payload lets consumeOrder, called with 2, handle the
                        // purchase directly.
                        if(mgResponse.getPayLoad() != null && !TextUtils.isEmpty(mgResponse.getPayLoad().toString())) {
                            code = payHandler.consumeOrder(mgResponse, parameter, 2, purchaseListener);
                        } else if(!TextUtils.isEmpty(parameter.getGpOrderId())
                                && !TextUtils.isEmpty(payHandler.skuId)) {
                            // Reached only when gpOrderId and the SKU already stored on the
                            // handler are non-empty. The SKU is then replaced by the response's
                            // SKU before the request is built. code stays 0 whether or not the
                            // CreateOrderRequest is sent.
                            payHandler.skuId = mgResponse.getSkuID();
                            CreateOrderCallback callback = new CreateOrderCallback(payHandler, mgResponse, purchaseListener, parameter, 2);
                            String packageName = parameter.getPackageName();
                            String skuId = payHandler.skuId;
                            String gpOrderId = parameter.getGpOrderId();
                            int state = RequestApi.state;
                            if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(gpOrderId)) {
                                CallbackRelay listener = new CallbackRelay(callback);
                                RequestApi.CreateOrderRequest request = new RequestApi.CreateOrderRequest(packageName, skuId, 1, gpOrderId, listener);
                                HttpManager.getInstance().send(request);
                            }
                        }else {
                            StringBuilder builder = new StringBuilder();
                            byte[] data = {};
                            byte[] key = {-64, -23};
                            for (int index = 0, keyIndex = 0; index < data.length; keyIndex++, index++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] = (byte) (data[index] ^ key[keyIndex]);
                            }
                            // Neither a payload nor order data is usable, so error 18007 is
                            // reported with the repair-consume flag and -10 is returned.
                            payHandler.reportError(1, 18007L, 0L,
                                    0L, 0L, builder.append(new String(data, StandardCharsets.UTF_8))
                                            .append(parameter.isCreateRepairConsumeMode).toString(), null, parameter);
                            code = -10;
                        }

                    } else {
                        // Negative plVCode values land here: error 18008 is reported with the
                        // repair-consume flag, but code stays 0.
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {10, -1};
                        for (int index = 0, keyIndex = 0; index < data.length; keyIndex++, index++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] = (byte) (data[index] ^ key[keyIndex]);
                        }
                        StringBuilder message = builder.append(new String(data, StandardCharsets.UTF_8))
                                .append(parameter.isCreateRepairConsumeMode);
                        byte[] suffix = {10};
                        byte[] suffixKey = {35, -122};
                        // The loop runs once, so the single suffix byte is XORed with the first
                        // key byte only.
                        for (int index = 0, keyIndex = 0; index < 1; keyIndex++, index++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            suffix[index] = (byte) (suffix[index] ^ suffixKey[keyIndex]);
                        }
                        payHandler.reportError(1, 18008L, 0L, 0L, 0L,
                                message.append(new String(suffix, StandardCharsets.UTF_8)).toString(), "", parameter);
                    }
                } else {
                    // An empty or zero plVCode falls through to receipt verification.
                    code = payHandler.verifyReceipt(mgResponse, parameter, purchaseListener, 2);
                }

                lastResult = code;
            }
            result = lastResult;
        }
        return result;
    }

}
