/*
 * Drives an in-app purchase through server round trips and reports each step. requestOrder asks
 * the server for an order and, on a complete reply, stores the order data on the PayResponse and
 * starts the purchase through the PurchaseListener. submitPurchase or verifyReceipt then send the
 * purchase data and signature for checking and, on success, consume through the listener, with
 * verifyReceipt also following up with consumeOrder. Each request returns 0 once handed to the
 * HTTP layer, and the real outcome arrives later in a callback that may resend the request with a
 * smaller retry count. All reports overwrite one shared ReportParameter before it goes to the
 * PayStatusListner, and the consumable flag, the orderInfo field and the static lastResultCode
 * carry state from one callback to the next.
 */
package app.pay.google;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.galvatix.money.SessionTracker;
import com.galvatix.money.google.GoogleParameter;
import com.galvatix.money.pay.base.ReportParameter;
import com.galvatix.money.pay.listener.PayStatusListner;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.events.RoomEventListener;
import app.bridge.ChatUtils;
import app.config.ConfigResponse;
import app.context.AppGlobals;
import text.DecodeHelper;
import app.pay.order.CallbackRelay;
import app.billing.StatusInfo;
import device.VersionInfo;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.session4.SessionManager;
import app.pay.PayResponse;
import app.payment.PurchaseListener;

import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.net5.RequestUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic google pay manager
 */
public class GooglePayHandler {
    /**
     * Bound to the main looper. postStatus and the count update in consumeOrder use it, so
     * listener code runs on the main thread whatever thread delivered the HTTP result.
     */
    public Handler mainHandler;
    /**
     * Receives every report through reporteData. If it is null, reportError, reportStatus and
     * reportOutcome do nothing.
     */
    public PayStatusListner statusListener;
    public String transactionTag;
    public String currentOrderId;
    /**
     * Target of the ResultNotifier posted by postStatus and of onMessageReceived in consumeOrder.
     * A null value silently turns off both notifications.
     */
    public RoomEventListener payCallback;
    /**
     * Static, so the first constructor call fills it and every later instance reuses the value. It
     * is filled again only while it is still empty.
     */
    public static String appVersion;
    /**
     * Static and shared by all instances. It is fetched from CommonsSDK once, and fetched again
     * only while it is still empty.
     */
    public static String clientId;
    /**
     * Static and shared across instances. requestOrder stores the result of listener.purchase in
     * it and verifyReceipt stores the result of consumesOrder. The 15005, 15007 and 15008 error
     * reports then read whichever value was written last.
     */
    public static int lastResultCode;
    /**
     * Set from the purchase's SKU by consumeOrder and verifyReceipt. Every report sends it as the
     * pending order ID and as the key passed to reporteData.
     */
    public String skuId;
    public boolean enabled = true;
    /**
     * A single instance that is reused for every report. Each report method overwrites the fields
     * it sets, so a field a method does not set keeps the value from the previous report.
     */
    public final ReportParameter reportParam;
    /**
     * Holds the response extra from the latest submitPurchase callback, and verifyReceipt's
     * callback clears it. When a cast throws before the assignment, the field keeps the earlier
     * response. Its success flag decides the non-1-tag branches.
     */
    public RequestApi.ApiStatus orderInfo;
    public boolean pending;
    /**
     * Sent as pending data by requestOrder and reset to empty as soon as any response to that
     * request arrives.
     */
    public String pendingPayload = "";
    public String serverOrderId;
    /**
     * Links submitPurchase to consumeOrder. It becomes false when the purchase submission answers
     * with status 50. consumeOrder, in stop or repair mode, then reports failure and resets it to
     * true.
     */
    public boolean consumable=true;
    /**
     * Tracks the purchase session. markAttempt records which step was reached (5 order, 6 purchase
     * launched, 7 submit or verify, 98 repair submit, 9 consume), and requestOrder stores money,
     * coins, currency and the server order ID on it.
     */
    public final SessionTracker billingReporter;

    /**
     * Uses the given SessionTracker, or builds a new one with id -1 and the current time, and
     * hands it to the status listener. The shared app version and client ID are filled in only if
     * they are still empty. paystat must be non-null because it is dereferenced unconditionally.
     */
    public GooglePayHandler(SessionTracker experimentBuilder,
                            RoomEventListener callback, boolean needPreload,
                            boolean isTest, PayStatusListner paystat) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        statusListener = paystat;
        reportParam = new ReportParameter();
        if (experimentBuilder != null) {
            billingReporter = experimentBuilder;
        } else {
            // Read only; the value is not used further in this constructor.
            Object sharedState = SessionTracker.sharedState;
            // decode the reporter argument
            byte[] argData = {};
            byte[] argKey = {91, -89};
            // Restores a string by XORing each byte with a two-byte key that repeats (index 0 uses
            // key[0], index 1 uses key[1], index 2 uses key[0] again). The bytes are then read as
            // UTF-8. The same loop shape recurs before many of the reports below.
            for (int index = 0, keyIndex = 0; index < argData.length; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                argData[index] ^= argKey[keyIndex];
            }
            String decodedArg = new String(argData, StandardCharsets.UTF_8);
            SessionTracker gpReportHandler = new SessionTracker(-1,
                    decodedArg, System.currentTimeMillis(), needPreload, isTest);
            billingReporter = gpReportHandler;
        }
        // The listener gets the same tracker instance that this handler marks, so both sides see
        // the same attempt markers.
        paystat.setGPBillingReporter(billingReporter);
        if (TextUtils.isEmpty(appVersion)) {
            Context context = AppGlobals.application;
            String version = VersionInfo.version;
            // Double-checked locking on VersionInfo.class. The version is computed from the
            // package's versionCode only once across threads, and the second null check inside the
            // lock skips the work if another thread already finished it.
            if (version == null) {
                synchronized (VersionInfo.class) {
                    if (VersionInfo.version == null) {
                        try {
                            VersionInfo.version = VersionInfo.fromVersionCode(context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), 0).versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package lookup fails, VersionInfo.version stays null, so
                            // appVersion becomes null and the whole lookup is attempted again by
                            // the next constructor.
                            context.getPackageName();
                        }
                    }
                }
                version = VersionInfo.version;
            }
            appVersion = version;
        }
        if (TextUtils.isEmpty(clientId)) {
            clientId = CommonsSDK.getClientId(AppGlobals.application);
        }
        this.payCallback = callback;
    }

    /**
     * Notifies payCallback on the main thread through a ResultNotifier that carries the SKU and
     * the create-repair flag. Nothing is posted when the callback or the handler is null.
     */
    public static void postStatus(GooglePayHandler gpHandler, String modelData, boolean success, boolean isCreateRepairConsumeMode) {
        if (gpHandler.payCallback != null && gpHandler.mainHandler != null) {
            gpHandler.mainHandler.post(new ResultNotifier(gpHandler, isCreateRepairConsumeMode, modelData));
        }
    }

    /**
     * Fills the shared report with type 1 (final consume outcome) and sends it. It writes no error
     * type and no error message text, so the error type still holds whatever the previous report
     * set. Nothing is sent if the listener, the report or the parameter is null.
     */
    public static void reportOutcome(GooglePayHandler gpHandler, boolean success,
                                     StatusInfo statusData, Object message,
                                     int etype, long ecode1, long ecode2, long ecode3,
                                     long ecode4, String emsg, String rmsg,
                                     Object sInfo, GoogleParameter parameter) {
        if (gpHandler.reportParam != null && gpHandler.statusListener != null && parameter != null) {
            gpHandler.reportParam.setType(1);
            gpHandler.reportParam.setEcode1(ecode1);
            gpHandler.reportParam.setEcode2(ecode2);
            gpHandler.reportParam.setSucc(success);
            gpHandler.reportParam.setEcode3(ecode3);
            gpHandler.reportParam.setRmsg(rmsg);
            gpHandler.reportParam.setEmsg(null);
            gpHandler.reportParam.setEcode4(ecode4);
            gpHandler.reportParam.setPendingorderId(gpHandler.skuId);
            gpHandler.reportParam.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
            gpHandler.reportParam.setIsSilenceRepairConsumeMode(parameter.isSilenceRepairConsumeMode);
            gpHandler.reportParam.setSilenceRepairConsumeCount(parameter.silenceRepairConsumeCount);
            gpHandler.statusListener.reporteData(gpHandler.skuId, gpHandler.reportParam);
        }
    }

    /**
     * app dispose report result
     */
    public void reportError(int etype, long ecode1, long ecode2,
                            long ecode3, long ecode4, String emsg, String rmsg, GoogleParameter parameter) {
        // Fills the shared report with type 0 and the given error type, codes and messages, then
        // sends it under the current skuId. The 15xxx codes come from requestOrder, 18xxx from
        // submitPurchase, 19xxx from verifyReceipt and 28xxx from consumeOrder.
        if (reportParam != null && statusListener != null && parameter != null) {
            reportParam.setEtype(etype);
            reportParam.setType(0);
            reportParam.setEcode1(ecode1);
            reportParam.setEcode2(ecode2);
            reportParam.setEcode3(ecode3);
            reportParam.setEcode4(ecode4);
            reportParam.setRmsg(rmsg);
            reportParam.setEmsg(emsg);
            reportParam.setPendingorderId(skuId);
            reportParam.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
            reportParam.setIsSilenceRepairConsumeMode(parameter.isSilenceRepairConsumeMode);
            reportParam.setSilenceRepairConsumeCount(parameter.silenceRepairConsumeCount);
            statusListener.reporteData(skuId, reportParam);
        }
    }

    /**
     * request order and consume
     * @param data purchase result
     * @param serverResponse server pay order response data
     * @param retryCount remaining retries
     */
    public int consumeOrder(PayResponse data,
                            final GoogleParameter serverResponse, final int retryCount, final PurchaseListener purchaseListener) {
        // Returns -1 when any input or the tracker is null, and -2 when the purchase has no server
        // order ID, which requestOrder's callback normally sets. Otherwise it returns the request
        // code, with 0 meaning sent. retryCount limits how often the callback resends: with 3, up
        // to four requests go out in total.
        if (data != null && serverResponse != null && billingReporter != null) {
            skuId = data.getSkuID();
            billingReporter.markAttempt(9);
            if (TextUtils.isEmpty(data.getServerOrderID())) {
                return -2;
            }

            RequestApi.ResultCallback callback = new RequestApi.ResultCallback() {
                @Override
                public void onResult(int tag, Object result) {
                    // A null result makes the extra lookup throw, and the exception is caught,
                    // leaving both values null. If only the extra has the wrong type, response
                    // stays set while responsePojo stays null, and that case leads to the 28001
                    // report below.
                    ResponseUtils.JsonResponse response = null;
                    ConfigResponse responsePojo = null;
                    try {
                        response = (ResponseUtils.JsonResponse) result;
                        responsePojo = (ConfigResponse) response.extra;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    String detail = null;
                    if (result != null) {
                        try {
                            // detail is the raw text when the result is a String, and its
                            // toString() otherwise. It stays null for a null result and goes into
                            // the rmsg of the reports.
                            detail = result.getClass().isAssignableFrom(String.class) ? (String) result
                                    : result.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 0 stands for no usable response, so reports can tell a missing response
                    // apart from a real HTTP code.
                    int httpStatus = (response == null ? 0 : response.code);
                    // Tag 1 is handled as a delivered response. Any other tag goes to the retry
                    // path, or to 28006 once retries run out.
                    if (1 == tag) {
                        if (response != null && responsePojo != null) {
                            if (null == serverResponse) {
                                byte[] messageData = {};
                                byte[] messageKey = {8, 77};
                                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                                    if (keyIndex >= messageKey.length) {
                                        keyIndex = 0;
                                    }
                                    messageData[index] ^= messageKey[keyIndex];
                                }
                                reportError(1, 28002, httpStatus, 0, 0,
                                        new String(messageData, StandardCharsets.UTF_8), "", serverResponse);
                                return;
                            }
                            // A final copy is needed because the Runnable captures it. The update
                            // runs on the main thread, and only a positive count reaches
                            // SessionManager and payCallback.
                            final ConfigResponse configCopy = responsePojo;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int count = configCopy.count;
                                    if (count > 0) {
                                        SessionManager.instance.setUpdateTime(count);
                                        if (payCallback != null) {
                                            payCallback.onMessageReceived(skuId, configCopy.count);
                                        }
                                    }
                                }
                            });
                            // In stop or repair mode the result is reported as a final outcome,
                            // based on consumable. For example, if the earlier submission got
                            // status 50, consumable is false, so failure is reported and the flag
                            // is reset to true for the next purchase.
                            if (serverResponse.isStopPayment
                                    || serverResponse.isRepairConsumeMode) {
                                if (consumable) {
                                    reportOutcome(GooglePayHandler.this, true, null,
                                            responsePojo, 1, 0, 0,
                                            0, 0, null, null,
                                            null, serverResponse);
                                } else {
                                    consumable = true;
                                    reportOutcome(GooglePayHandler.this, false, null,
                                            null, 1, 0, 0,
                                            0, 0, null, null,
                                            null, serverResponse);
                                }
                                return;
                            }
                            // Normal mode sends only a success status carrying the HTTP code, with
                            // no outcome report.
                            reportStatus(true, 0,
                                    httpStatus, 0, 0,
                                    null, null, serverResponse);
                            return;
                        }
                        byte[] messageData = {};
                        byte[] messageKey = {25, -26};
                        for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                            if (keyIndex >= messageKey.length) {
                                keyIndex = 0;
                            }
                            messageData[index] ^= messageKey[keyIndex];
                        }
                        // Reached with tag 1 when the response or its ConfigResponse extra is
                        // missing. 28001 carries the HTTP code and the raw result text.
                        reportError(1, 28001, httpStatus,
                                0, 0, new String(messageData, StandardCharsets.UTF_8), detail,
                                serverResponse);
                        return;
                    }
                    // The retry is reported first as a non-final status (28004) that includes the
                    // remaining count and the tag. It is resent with one fewer retry, so the count
                    // reaches zero and ends the recursion.
                    if (retryCount > 0) {
                        StringDecoder decoder = DecoderHolder.decoder;
                        StringBuilder retryBuilder = new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{-128, 34})).append(retryCount);
                        reportStatus(false, 28004, httpStatus, 0, 0,
                                DecodeHelper.appendDecodedValue(decoder,
                                        new byte[]{}, new byte[]{}, retryBuilder,
                                        tag),
                                detail, serverResponse);
                        int requestState = consumeOrder(data, serverResponse,
                                retryCount - 1, purchaseListener);
                        // A non-zero code here means the resend could not even be submitted, for
                        // example -2 when the server order ID is now empty. This is reported as
                        // 28005 with that code.
                        if (requestState != 0) {
                            reportError(1, 28005, requestState, httpStatus, 0,
                                    DecodeHelper.appendDecodedValue(decoder,
                                            new byte[]{}, new byte[]{}, new StringBuilder(), tag),
                                    detail, serverResponse);
                            return;
                        }
                        return;
                    }
                    long ecode1 = httpStatus;
                    byte[] messageData = {};
                    byte[] messageKey = {-108, 92};
                    for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                        if (keyIndex >= messageKey.length) {
                            keyIndex = 0;
                        }
                        messageData[index] ^= messageKey[keyIndex];
                    }
                    // Retries are used up: 28006 carries the HTTP code and a message ending with
                    // the last tag.
                    reportError(1, 28006, ecode1, 0, 0,
                            ConvertHelper.appendStringInt(new StringBuilder(),
                                    new String(messageData, StandardCharsets.UTF_8), tag),
                            detail, serverResponse);
                }
            };
            // Anything but 0 is passed straight back to the caller, so consumeOrder can return
            // codes other than -1 and -2.
            int requestState = RequestApi.submitRequest(data.getServerOrderID(), callback);
            if (requestState != 0) {
                return requestState;
            }
            return 0;
        }
        return -1;
    }

    /**
     * report purchase result
     */
    public final int submitPurchase(final PayResponse purchaseResult,
                                    final GoogleParameter orderReqParam,
                                    final PurchaseListener purchaseListener,
                                    final int attemptNumber) {

        // payType stays 0 unless the payload is merged into the purchase data below, in which case
        // it becomes 3. submitResult collects the local send result, which the method then maps to
        // 0 or -10.
        int submitResult = 0;
        int payType = 0;
        if (purchaseResult != null && orderReqParam != null) {
            // Repair-mode submissions are marked as step 98 instead of 7, so the tracker can tell
            // the two apart.
            if (orderReqParam.isRepairConsumeMode) {
                billingReporter
                        .markAttempt(98);
            } else {
                billingReporter
                        .markAttempt(7);
            }
            final String mSkuDetails = purchaseResult.getSkuID();
            String mUniqueProductId = purchaseResult.getInAppPurchaseData();
            String mPurchaseSign = purchaseResult.getInAppPurchaseSignature();
            // When there is purchase data and a payload, and the data does not already contain the
            // marker text, the payload's string form is added to the purchase JSON under a
            // restored key. The data is re-serialized and payType becomes 3. If the JSON parse
            // fails, the data stays unchanged but payType is still 3.
            if (!TextUtils.isEmpty(mUniqueProductId)
                    && purchaseResult.getPayLoad() != null) {
                byte[] markerData = {};
                byte[] markerKey = {-77, -58};
                for (int index = 0, keyIndex = 0; index < markerData.length; index++, keyIndex++) {
                    if (keyIndex >= markerKey.length) {
                        keyIndex = 0;
                    }
                    markerData[index] ^= markerKey[keyIndex];
                }
                if (!mUniqueProductId.contains(new String(markerData, StandardCharsets.UTF_8))) {
                    try {
                        JSONObject json = new JSONObject(mUniqueProductId);
                        byte[] payloadKeyData = {};
                        byte[] payloadKeyKey = {-73, -119};
                        for (int index = 0, keyIndex = 0; index < payloadKeyData.length; index++, keyIndex++) {
                            if (keyIndex >= payloadKeyKey.length) {
                                keyIndex = 0;
                            }
                            payloadKeyData[index] ^= payloadKeyKey[keyIndex];
                        }
                        json.putOpt(new String(payloadKeyData, StandardCharsets.UTF_8),
                                purchaseResult.getPayLoad().toString());
                        mUniqueProductId = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    payType = 3;
                }
            }
            // A missing payload skips the request entirely: 18000 is reported and -10 is returned.
            // requestOrder's callback is what sets this payload.
            if (purchaseResult.getPayLoad() != null) {
                final String userId = purchaseResult.getServerOrderID();
                orderReqParam.getTransactionID();
                RequestApi.ResultCallback callback = new RequestApi.ResultCallback() {
                    @Override
                    public void onResult(int tag, Object result) {
                        ResponseUtils.JsonResponse response = null;
                        try {
                            response = (ResponseUtils.JsonResponse) result;
                            // Written into the shared field, so later branches and other handlers
                            // on this instance see this response's extra.
                            orderInfo = (RequestApi.ApiStatus) response.extra;
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        String detail = null;
                        if (result != null) {
                            try {
                                detail = result.getClass().isAssignableFrom(String.class)
                                        ? (String) result
                                        : result.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        int statusCode = (response == null ? 0 : response.code);
                        // Empty fields on the response are filled with the purchase's server order
                        // ID and its SKU.
                        if (orderInfo != null) {
                            if (TextUtils.isEmpty(orderInfo.detail)) {
                                orderInfo.detail = userId;
                            }
                            if (TextUtils.isEmpty(orderInfo.message)) {
                                orderInfo.message = mSkuDetails;
                            }
                        }
                        // Tag 1 with a response and orderInfo counts as success. A status is
                        // reported, payCallback is notified, the payload is cleared so a repeat
                        // call takes the 18000 branch, and the listener is asked to consume.
                        if (1 == tag) {
                            if (response != null && orderInfo != null) {
                                if (billingReporter == null || purchaseResult == null
                                        || purchaseListener == null) {
                                    int purchaseType = lastResultCode;
                                    byte[] messageData = {};
                                    byte[] messageKey = {39, 112};
                                    for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                                        if (keyIndex >= messageKey.length) {
                                            keyIndex = 0;
                                        }
                                        messageData[index] ^= messageKey[keyIndex];
                                    }
                                    reportError(1, 15007, purchaseType,
                                            tag, 0, new StringBuilder()
                                                    .append(new String(messageData, StandardCharsets.UTF_8))
                                                    .append(lastResultCode).toString(), "",
                                            orderReqParam);
                                }
                                reportStatus(true,
                                        0, statusCode, 0,
                                        0, null, null, orderReqParam);
                                postStatus(GooglePayHandler.this, mSkuDetails, true, orderReqParam.isCreateRepairConsumeMode);
                                purchaseResult.setPayLoad(null);
                                int code = purchaseListener.consumesOrder();
                                // Status 50 marks the purchase as not consumable, and any other
                                // status marks it consumable. consumeOrder reads this flag later
                                // in stop or repair mode.
                                if (statusCode == 50) {
                                    consumable = false;
                                } else {
                                    consumable = true;
                                }
                                // A non-zero code from consumesOrder is reported as 18002 with
                                // that code and the HTTP status. The success status above has
                                // already been sent by then.
                                if (code != 0) {
                                    byte[] prefixData = {};
                                    byte[] prefixKey = {-106, 30};
                                    for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                                        if (keyIndex >= prefixKey.length) {
                                            keyIndex = 0;
                                        }
                                        prefixData[index] ^= prefixKey[keyIndex];
                                    }
                                    StringBuilder errorBuilder = new StringBuilder()
                                            .append(new String(prefixData, StandardCharsets.UTF_8))
                                            .append(orderReqParam.isCreateRepairConsumeMode);
                                    byte[] suffixData = {68};
                                    byte[] suffixKey = {109, -122};
                                    for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                                        if (keyIndex >= suffixKey.length) {
                                            keyIndex = 0;
                                        }
                                        suffixData[index] ^= suffixKey[keyIndex];
                                    }
                                    reportError(1,
                                            18002,
                                            code, statusCode,
                                            0, errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8))
                                                    .toString(),
                                            detail, orderReqParam);
                                }
                                return;
                            }
                            // Tag 1 without a usable response or extra: 18001 carries the HTTP
                            // status and a message containing the create-repair flag.
                            byte[] prefixData = {};
                            byte[] prefixKey = {-2, -4};
                            for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                                if (keyIndex >= prefixKey.length) {
                                    keyIndex = 0;
                                }
                                prefixData[index] ^= prefixKey[keyIndex];
                            }
                            StringBuilder errorBuilder = new StringBuilder()
                                    .append(new String(prefixData, StandardCharsets.UTF_8))
                                    .append(orderReqParam.isCreateRepairConsumeMode);
                            byte[] suffixData = {15};
                            byte[] suffixKey = {38, 71};
                            for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                                if (keyIndex >= suffixKey.length) {
                                    keyIndex = 0;
                                }
                                suffixData[index] ^= suffixKey[keyIndex];
                            }
                            reportError(1, 18001,
                                    statusCode, 0,
                                    0, errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8))
                                            .toString(),
                                    detail, orderReqParam);
                            return;
                        }
                        // Even when the tag is not 1, a success flag on orderInfo is treated as
                        // success. Because orderInfo is a field, it can be one left from an
                        // earlier response if this response's cast failed.
                        if (orderInfo != null && orderInfo.success) {
                            postStatus(GooglePayHandler.this, mSkuDetails, true, orderReqParam.isCreateRepairConsumeMode);
                            StringDecoder decoder = DecoderHolder.decoder;
                            reportStatus(true,
                                    0, statusCode, 0, 0,
                                    decoder.decode(new byte[]{}, new byte[]{14, 78}),
                                    detail, orderReqParam);
                            int code = purchaseListener.consumesOrder();
                            if (code != 0) {
                                StringBuilder errorBuilder = new StringBuilder();
                                DecodeHelper.appendDecoded(decoder,
                                        new byte[]{}, new byte[]{}, errorBuilder, tag);
                                reportError(1, 18003,
                                        code, statusCode, 0, errorBuilder
                                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                                .append(orderReqParam.isCreateRepairConsumeMode).toString(),
                                        detail, orderReqParam);
                            }
                            return;
                        }
                        // The retry reports a non-final 18004 status and resends with one fewer
                        // attempt. A non-zero return, such as -10 or -1, is reported as 18005.
                        if (attemptNumber > 0) {
                            StringDecoder decoder = DecoderHolder.decoder;
                            StringBuilder retryBuilder = new StringBuilder()
                                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(attemptNumber);
                            reportStatus(false, 18004,
                                    statusCode, 0, 0,
                                    DecodeHelper.appendDecodedValue(decoder,
                                            new byte[]{}, new byte[]{}, retryBuilder, tag),
                                    detail, orderReqParam);
                            int requestState = submitPurchase(purchaseResult,
                                    orderReqParam, purchaseListener, attemptNumber - 1);
                            if (requestState != 0) {
                                StringBuilder errorBuilder = new StringBuilder();
                                DecodeHelper.appendDecoded(decoder,
                                        new byte[]{}, new byte[]{}, errorBuilder, tag);
                                reportError(1, 18005,
                                        requestState, statusCode, 0,
                                        errorBuilder.append(decoder.decode(new byte[]{}, new byte[]{}))
                                                .append(orderReqParam.isCreateRepairConsumeMode).toString(),
                                        detail, orderReqParam);
                                return;
                            }
                        } else {
                            // Attempts are used up: 18006 carries the HTTP status, with the tag
                            // and the create-repair flag in the message.
                            byte[] prefixData = {};
                            byte[] prefixKey = {43, 80};
                            for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                                if (keyIndex >= prefixKey.length) {
                                    keyIndex = 0;
                                }
                                prefixData[index] ^= prefixKey[keyIndex];
                            }
                            StringBuilder errorBuilder = new StringBuilder()
                                    .append(new String(prefixData, StandardCharsets.UTF_8)).append(tag);
                            byte[] suffixData = {28, -113};
                            byte[] suffixKey = {48, -81};
                            for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                                if (keyIndex >= suffixKey.length) {
                                    keyIndex = 0;
                                }
                                suffixData[index] ^= suffixKey[keyIndex];
                            }
                            reportError(1, 18006, statusCode, 0,
                                    0, errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8))
                                            .append(orderReqParam.isCreateRepairConsumeMode).toString(),
                                    detail, orderReqParam);
                        }
                    }
                };
                String packageName = orderReqParam.getPackageName();
                purchaseResult.getPayLoad();
                int defaultFlag = RequestApi.defaultFlag;
                // Empty purchase data gives -1, and an empty signature gives -2. Both reach the
                // caller as -10.
                if (TextUtils.isEmpty(mUniqueProductId)) {
                    submitResult = -1;
                } else if (!TextUtils.isEmpty(mPurchaseSign)) {
                    String dataB64Url = null;
                    if (!TextUtils.isEmpty(mUniqueProductId)) {
                        byte[] sessionData = null;
                        try {
                            // The charset name is restored from five bytes with the same two-byte
                            // XOR. Any failure in the lookup or the encoding leaves sessionData
                            // null, which later turns into -2.
                            byte[] charsetData = {-98, 36, -115, 93, -13};
                            byte[] charsetKey = {-53, 112};
                            for (int index = 0, keyIndex = 0; index < 5; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                charsetData[index] ^= charsetKey[keyIndex];
                            }
                            sessionData = mUniqueProductId
                                    .getBytes(new String(charsetData, StandardCharsets.UTF_8));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            sessionData = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            sessionData = null;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            sessionData = null;
                        }
                        if (sessionData != null && sessionData.length > 0) {
                            // Android's Base64.DEFAULT inserts line breaks in long output. An
                            // empty result is treated like a failure.
                            dataB64Url = Base64.encodeToString(sessionData,
                                    Base64.DEFAULT);
                            if (TextUtils.isEmpty(dataB64Url)) {
                                dataB64Url = null;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(dataB64Url)) {
                        // For merged payloads the signature is replaced. The pattern is removed
                        // from the Base64 text by regex, the package name is appended, and the
                        // result is hashed with the restored algorithm name. If the algorithm is
                        // unknown or the input is empty, the signature becomes null.
                        if (payType == 3) {
                            byte[] patternData = {};
                            byte[] patternKey = {-3, 10};
                            for (int index = 0, keyIndex = 0; index < patternData.length; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                patternData[index] ^= patternKey[keyIndex];
                            }
                            dataB64Url = dataB64Url
                                    .replaceAll(new String(patternData, StandardCharsets.UTF_8), "");
                            String input = CommonHelper.concatStrings(
                                    dataB64Url, packageName);
                            byte[] algorithmData = {};
                            byte[] algorithmKey = {34, -11};
                            for (int index = 0, keyIndex = 0; index < algorithmData.length; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                algorithmData[index] ^= algorithmKey[keyIndex];
                            }
                            String algorithm = new String(algorithmData, StandardCharsets.UTF_8);
                            mPurchaseSign = null;
                            if (input != null && input.length() > 0) {
                                try {
                                    MessageDigest openssl = MessageDigest
                                            .getInstance(algorithm);
                                    // getBytes() without an argument uses the platform's default
                                    // charset.
                                    openssl.update(input.getBytes());
                                    byte[] buffer = openssl.digest();
                                    StringBuffer hash = new StringBuffer();
                                    // Each digest byte becomes exactly two lowercase hex digits.
                                    // For example, 0x0a gives "a", which is padded to "0a", while
                                    // 0xff gives "ff" unchanged, so an n-byte digest yields 2n
                                    // characters.
                                    for (int i = 0; i < buffer.length; i++) {
                                        int val = buffer[i] & 0xff;
                                        String str = Integer.toHexString(val);
                                        if (str.length() == 1) {
                                            hash.append('0');
                                        }
                                        hash.append(str);
                                    }
                                    mPurchaseSign = hash.toString();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                    mPurchaseSign = null;
                                }
                            }
                        }
                        // The callback is wrapped in CallbackRelay before sending. The method
                        // returns 0 once the request is handed to HttpManager, and the outcome
                        // arrives later in the callback above.
                        CallbackRelay callbackB = new CallbackRelay(callback);
                        RequestApi.ServerOrderRequest userInfoReq = new RequestApi.ServerOrderRequest(
                                dataB64Url, mPurchaseSign,
                                callbackB, payType);
                        HttpManager.getInstance().send(userInfoReq);
                        submitResult = 0;
                    } else {
                        submitResult = -2;
                    }
                } else {
                    submitResult = -2;
                }
                // Every local failure collapses to -10, so callers cannot tell an empty data field
                // from a bad encoding.
                if (submitResult != 0) {
                    return -10;
                } else {
                    return 0;
                }
            }
            // Reached only when the purchase has no payload. 18000 is reported with the
            // create-repair flag in the message.
            byte[] prefixData = {};
            byte[] prefixKey = {-126, 17};
            for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                if (keyIndex >= prefixKey.length) {
                    keyIndex = 0;
                }
                prefixData[index] ^= prefixKey[keyIndex];
            }
            StringBuilder errorBuilder = new StringBuilder()
                    .append(new String(prefixData, StandardCharsets.UTF_8))
                    .append(orderReqParam.isCreateRepairConsumeMode);
            byte[] suffixData = {-45};
            byte[] suffixKey = {-6, -25};
            for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                if (keyIndex >= suffixKey.length) {
                    keyIndex = 0;
                }
                suffixData[index] ^= suffixKey[keyIndex];
            }
            reportError(1, 18000, 0, 0,
                    0, errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8)).toString(),
                    "",
                    orderReqParam);
            return -10;
        }
        return -1;
    }

    /**
     * Sends the purchase data, signature, server order ID and transaction ID for checking. It
     * returns -1 on null inputs, 0 when the request is sent, and -10 when skuId, the data or the
     * signature is empty. On success it consumes the purchase and then runs consumeOrder with
     * three retries.
     */
    public int verifyReceipt(final PayResponse purchaseResult,
                             final GoogleParameter orderReqParam,
                             final PurchaseListener purchaseListener, final int attemptNumber) {
        SessionTracker reporter = this.billingReporter;
        int submitResult = -1;
        if (reporter != null && orderReqParam != null && purchaseResult != null) {
            reporter.markAttempt(7);
            skuId = purchaseResult.getSkuID();
            String mUniqueProductId = purchaseResult.getInAppPurchaseData();
            String mPurchaseSign = purchaseResult.getInAppPurchaseSignature();
            final String userId = orderReqParam.getServer_order_id();
            final String channel = orderReqParam.getTransactionID();
            final RequestApi.ResultCallback callback = new RequestApi.ResultCallback() {
                @Override
                public void onResult(int tag, Object result) {
                    ResponseUtils.JsonResponse response = null;
                    try {
                        response = (ResponseUtils.JsonResponse) result;
                        RequestUtils.ParamsInfo userInfoResult =
                                (RequestUtils.ParamsInfo) response.extra;

                        // orderInfo is cleared only after both casts succeed. If a cast throws
                        // first, the field keeps its previous value, which may come from an
                        // earlier submitPurchase response.
                        orderInfo = null;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    String detail = null;
                    if (result != null) {
                        try {
                            detail = result.getClass().isAssignableFrom(String.class) ? (String) result
                                    : result.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int statusCode = (response == null ? 0 : response.code);
                    // The whole result handling needs the tracker, the purchase and the listener.
                    // Without them, only 15008 is reported, using the shared lastResultCode.
                    if (billingReporter != null && purchaseResult != null && purchaseListener != null) {
                        if (orderInfo != null) {
                            if (TextUtils.isEmpty(orderInfo.detail)) {
                                orderInfo.detail = userId;
                            }
                            if (TextUtils.isEmpty(orderInfo.message)) {
                                orderInfo.message = skuId;
                            }
                        }
                        if (1 == tag) {
                            if (response != null && orderInfo != null) {
                                reportStatus(true, 0,
                                        statusCode, 0, 0,
                                        null, null, orderReqParam);
                                postStatus(GooglePayHandler.this, skuId, true, orderReqParam.isCreateRepairConsumeMode);
                                // The consume result is stored in the static lastResultCode, and a
                                // non-zero value is reported as 19002. consumeOrder runs
                                // afterwards either way.
                                if ((lastResultCode = purchaseListener.consumesOrder()) != 0) {
                                    byte[] prefixData = {};
                                    byte[] prefixKey = {-58, 62};
                                    for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                                        if (keyIndex >= prefixKey.length) {
                                            keyIndex = 0;
                                        }
                                        prefixData[index] ^= prefixKey[keyIndex];
                                    }
                                    StringBuilder errorBuilder = new StringBuilder()
                                            .append(new String(prefixData, StandardCharsets.UTF_8))
                                            .append(orderReqParam.isCreateRepairConsumeMode);
                                    byte[] suffixData = {-77};
                                    byte[] suffixKey = {-102, 96};
                                    for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                                        if (keyIndex >= suffixKey.length) {
                                            keyIndex = 0;
                                        }
                                        suffixData[index] ^= suffixKey[keyIndex];
                                    }
                                    reportError(1, 19002,
                                            0, statusCode, 0,
                                            errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8))
                                                    .toString(),
                                            detail, orderReqParam);
                                }
                                // The returned code is ignored here. consumeOrder reports its own
                                // failures through its callback.
                                consumeOrder(purchaseResult, orderReqParam, 3, purchaseListener);
                                return;
                            }
                            // Tag 1 without a usable response or orderInfo: 19001 carries the HTTP
                            // status.
                            byte[] prefixData = {};
                            byte[] prefixKey = {-94, -123};
                            for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                                if (keyIndex >= prefixKey.length) {
                                    keyIndex = 0;
                                }
                                prefixData[index] ^= prefixKey[keyIndex];
                            }
                            StringBuilder errorBuilder = new StringBuilder()
                                    .append(new String(prefixData, StandardCharsets.UTF_8))
                                    .append(orderReqParam.isCreateRepairConsumeMode);
                            byte[] suffixData = {-90};
                            byte[] suffixKey = {-113, 43};
                            for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                                if (keyIndex >= suffixKey.length) {
                                    keyIndex = 0;
                                }
                                suffixData[index] ^= suffixKey[keyIndex];
                            }
                            reportError(1, 19001, statusCode, 0, 0,
                                    errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8)).toString(),
                                    detail, orderReqParam);
                            return;
                        }
                        // When orderInfo's success flag is set, a success status is reported with
                        // rmsg made from the SKU, the server order ID and the channel, with
                        // restored separators between them. consumeOrder then runs directly,
                        // without consumesOrder, and a non-zero return is reported as 19003.
                        if (orderInfo != null && orderInfo.success) {
                            StringDecoder decoder = DecoderHolder.decoder;
                            reportStatus(true, 0, statusCode, 0, 0,
                                    decoder.decode(new byte[]{}, new byte[]{-81, 25}),
                                    skuId + decoder.decode(new byte[]{-84}, new byte[]{-106, 66}) + userId
                                            + decoder.decode(new byte[]{-44}, new byte[]{}) + channel,
                                    orderReqParam);
                            postStatus(GooglePayHandler.this, skuId, true, orderReqParam.isCreateRepairConsumeMode);
                            int requestState = consumeOrder(purchaseResult, orderReqParam, 3, purchaseListener);
                            if (requestState != 0) {
                                StringBuilder errorBuilder = new StringBuilder();
                                DecodeHelper.appendDecoded(decoder,
                                        new byte[]{}, new byte[]{},
                                        errorBuilder, tag);
                                reportError(1, 19003, requestState, statusCode, 0,
                                        errorBuilder.append(decoder.decode(new byte[]{-24, 56}, new byte[]{-60, 24}))
                                                .append(orderReqParam.isCreateRepairConsumeMode).toString(),
                                        detail, orderReqParam);
                            }
                            return;
                        }
                        // The retry reports a non-final 19004 status and calls verifyReceipt again
                        // with one fewer attempt. A non-zero return is reported as 19005.
                        if (attemptNumber > 0) {
                            StringDecoder decoder = DecoderHolder.decoder;
                            StringBuilder retryBuilder = new StringBuilder()
                                    .append(decoder.decode(new byte[]{}, new byte[]{-55, 47})).append(attemptNumber);
                            reportStatus(false, 19004, statusCode, 0, 0,
                                    DecodeHelper.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, retryBuilder, tag),
                                    detail, orderReqParam);
                            int requestState = verifyReceipt(purchaseResult, orderReqParam,
                                    purchaseListener, attemptNumber - 1);
                            if (requestState != 0) {
                                StringBuilder errorBuilder = new StringBuilder();
                                DecodeHelper.appendDecoded(decoder,
                                        new byte[]{},
                                        new byte[]{}, errorBuilder, tag);
                                reportError(1, 19005, requestState, statusCode, 0,
                                        errorBuilder.append(decoder.decode(new byte[]{-71, -60}, new byte[]{-107, -28}))
                                                .append(orderReqParam.isCreateRepairConsumeMode).toString(),
                                        detail, orderReqParam);
                            }
                            return;
                        }
                        // Attempts are used up: 19006 carries the HTTP status, with the tag and
                        // the create-repair flag in the message.
                        byte[] prefixData = {};
                        byte[] prefixKey = {-109, -28};
                        for (int index = 0, keyIndex = 0; index < prefixData.length; index++, keyIndex++) {
                            if (keyIndex >= prefixKey.length) {
                                keyIndex = 0;
                            }
                            prefixData[index] ^= prefixKey[keyIndex];
                        }
                        StringBuilder errorBuilder = new StringBuilder()
                                .append(new String(prefixData, StandardCharsets.UTF_8)).append(tag);
                        byte[] suffixData = {34, 19};
                        byte[] suffixKey = {14, 51};
                        for (int index = 0, keyIndex = 0; index < suffixData.length; index++, keyIndex++) {
                            if (keyIndex >= suffixKey.length) {
                                keyIndex = 0;
                            }
                            suffixData[index] ^= suffixKey[keyIndex];
                        }
                        reportError(1, 19006, statusCode, 0, 0,
                                errorBuilder.append(new String(suffixData, StandardCharsets.UTF_8))
                                        .append(orderReqParam.isCreateRepairConsumeMode).toString(),
                                detail, orderReqParam);
                        return;
                    }
                    byte[] messageData = {};
                    byte[] messageKey = {13, -61};
                    for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                        if (keyIndex >= messageKey.length) {
                            keyIndex = 0;
                        }
                        messageData[index] ^= messageKey[keyIndex];
                    }
                    reportError(1, 15008, lastResultCode, tag, 0,
                            new StringBuilder().append(new String(messageData, StandardCharsets.UTF_8))
                                    .append(lastResultCode).toString(), "",
                            orderReqParam);
                }
            };
            // An empty skuId leaves submitResult at -1, empty data gives -2 and an empty signature
            // gives -3. All three are returned as -10.
            String pendingorderId = skuId;
            int defaultFlag = RequestApi.defaultFlag;
            if (!TextUtils.isEmpty(pendingorderId)) {
                if (TextUtils.isEmpty(mUniqueProductId)) {
                    submitResult = -2;
                } else if (TextUtils.isEmpty(mPurchaseSign)) {
                    submitResult = -3;
                } else {
                    // The request carries the SKU, the raw purchase data, the signature, the
                    // server order ID and the channel. The callback above is wrapped in
                    // CallbackRelay.
                    CallbackRelay callbackWrapper = new CallbackRelay(callback);
                    RequestApi.VerifyRequest postRequest = new RequestApi.VerifyRequest(
                            pendingorderId, mUniqueProductId, mPurchaseSign, userId,
                            channel, callbackWrapper);
                    HttpManager.getInstance().send(postRequest);
                    submitResult = 0;
                }
            }
            if (submitResult != 0) {
                return -10;
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * request order
     */
    public final int requestOrder(PayResponse purchaseResult,
                                  GoogleParameter orderReqParam,
                                  String checksum, String location, String remark,
                                  String orderId, final PurchaseListener purchaseListener) {
        // Asks the server for an order. On a complete reply, the order code, payload and user ID
        // are written onto purchaseResult and the purchase is started through the listener.
        // purchaseResult must be non-null, because its product ID is read before any request is
        // sent.
        if (orderReqParam != null && billingReporter != null) {
            billingReporter
                    .markAttempt(5);
            // Money, coins and currency are copied onto the tracker the same way whether or not
            // SKU details are present.
            if (orderReqParam.getInAppSkuDetail() != null) {
                billingReporter.money = orderReqParam.getMoney();
                billingReporter.coins = orderReqParam.getCoins();
                billingReporter.currency = orderReqParam.getCurrency();
            } else {
                billingReporter.money = orderReqParam.getMoney();
                billingReporter.coins = orderReqParam.getCoins();
                billingReporter.currency = orderReqParam.getCurrency();
            }
            final RequestApi.ResultCallback callback = new RequestApi.ResultCallback() {
                @Override
                public void onResult(int tag, Object result) {
                    // The pending payload is sent with only one order request. Any response,
                    // success or failure, clears it.
                    pendingPayload = "";
                    ResponseUtils.JsonResponse response = null;
                    RequestApi.ApiResult userInfoResult = null;
                    try {
                        response = (ResponseUtils.JsonResponse) result;
                        userInfoResult = (RequestApi.ApiResult) response.extra;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    String detail = null;
                    if (result != null) {
                        try {
                            detail = result.getClass().isAssignableFrom(String.class) ? (String) result
                                    : result.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int statusCode = (response == null ? 0 : response.code);
                    if (1 == tag) {
                        if (response != null && userInfoResult != null) {
                            // The order counts as incomplete if it is missing its code, its data
                            // JSON or its data object. That case is reported as 15003 and nothing
                            // is written to purchaseResult.
                            boolean incomplete = TextUtils.isEmpty(userInfoResult.code)
                                    || TextUtils
                                    .isEmpty(userInfoResult.dataJson)
                                    || userInfoResult.data == null;
                            if (incomplete) {
                                byte[] messageData = {};
                                byte[] messageKey = {18, 45};
                                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                                    if (keyIndex >= messageKey.length) {
                                        keyIndex = 0;
                                    }
                                    messageData[index] ^= messageKey[keyIndex];
                                }
                                reportError(1, 15003,
                                        statusCode, 0, 0, new String(messageData, StandardCharsets.UTF_8),
                                        detail, orderReqParam);
                            } else {
                                if (billingReporter != null && purchaseResult != null
                                        && purchaseListener != null) {
                                    // The order code becomes both the tracker's order ID and the
                                    // purchase's server order ID, which consumeOrder later
                                    // requires. The data JSON becomes the payload that
                                    // submitPurchase requires.
                                    billingReporter.orderId = userInfoResult.code;
                                    billingReporter.orderDetail = null;
                                    purchaseResult
                                            .setCurrentUserId(userInfoResult.userId);
                                    String dataJson = userInfoResult.dataJson;
                                    purchaseResult.setPayLoad(dataJson);
                                    purchaseResult.setServerOrderID(userInfoResult.code);
                                    reportStatus(true, 0,
                                            statusCode, 0, 0,
                                            null, null, orderReqParam);
                                    billingReporter
                                            .markAttempt(6);
                                    if (purchaseListener != null) {
                                        // The result of starting the purchase is kept in the
                                        // static lastResultCode. A non-zero value is reported as
                                        // 15004 together with the HTTP status.
                                        lastResultCode = purchaseListener.purchase(false, purchaseResult);
                                    }
                                    int requestState = lastResultCode;
                                    if (requestState != 0) {
                                        byte[] messageData = {};
                                        byte[] messageKey = {112, 49};
                                        for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                                            if (keyIndex >= messageKey.length) {
                                                keyIndex = 0;
                                            }
                                            messageData[index] ^= messageKey[keyIndex];
                                        }
                                        reportError(1, 15004,
                                                requestState, statusCode, 0, new StringBuilder()
                                                        .append(new String(messageData, StandardCharsets.UTF_8))
                                                        .append(lastResultCode).toString(), detail, orderReqParam);
                                    }
                                    return;
                                }
                                // Reached when the order is complete but the tracker, the purchase
                                // or the listener is null: 15005 carries the current
                                // lastResultCode.
                                byte[] messageData = {};
                                byte[] messageKey = {-100, -101};
                                for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                                    if (keyIndex >= messageKey.length) {
                                        keyIndex = 0;
                                    }
                                    messageData[index] ^= messageKey[keyIndex];
                                }
                                reportError(1, 15005,
                                        lastResultCode, statusCode, 0,
                                        new StringBuilder().append(new String(messageData, StandardCharsets.UTF_8))
                                                .append(lastResultCode).toString(), detail, orderReqParam);
                            }
                            return;
                        } else {
                            // Tag 1 without a response or a usable ApiResult extra is reported as
                            // 15002.
                            byte[] messageData = {};
                            byte[] messageKey = {-128, 81};
                            for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                                if (keyIndex >= messageKey.length) {
                                    keyIndex = 0;
                                }
                                messageData[index] ^= messageKey[keyIndex];
                            }
                            reportError(1, 15002,
                                    statusCode, 0, 0,
                                    new String(messageData, StandardCharsets.UTF_8), detail, orderReqParam);
                            return;
                        }
                    }
                    byte[] messageData = {};
                    byte[] messageKey = {-9, -126};
                    for (int index = 0, keyIndex = 0; index < messageData.length; index++, keyIndex++) {
                        if (keyIndex >= messageKey.length) {
                            keyIndex = 0;
                        }
                        messageData[index] ^= messageKey[keyIndex];
                    }
                    // Any tag other than 1 is reported as 15001 with that tag. Unlike the other
                    // requests, order creation is never retried.
                    reportError(1, 15001, tag,
                            statusCode, 0,
                            ConvertHelper.appendStringInt(new StringBuilder(),
                                    new String(messageData, StandardCharsets.UTF_8),
                                    tag),
                            detail, orderReqParam);
                }
            };
            // The request parameter is restored from bytes with the same two-byte XOR. An empty
            // result stops the send with -2.
            byte[] argData = {};
            byte[] argKey = {-126, 122};
            for (int index = 0, keyIndex = 0; index < argData.length; index++, keyIndex++) {
                if (keyIndex >= argKey.length) {
                    keyIndex = 0;
                }
                argData[index] ^= argKey[keyIndex];
            }
            String encodedParam = new String(argData, StandardCharsets.UTF_8);
            String productId = purchaseResult.getProductId();
            String pendingDataJson = pendingPayload;
            int defaultFlag = RequestApi.defaultFlag;
            int requestState = -1;
            // An empty product ID leaves requestState at -1. Both -1 and -2 are returned as -10,
            // and 0 means the request was handed to HttpManager.
            if (!TextUtils.isEmpty(productId)) {
                if (TextUtils.isEmpty(encodedParam)) {
                    requestState = -2;
                } else {
                    CallbackRelay callbackA = new CallbackRelay(callback);
                    RequestApi.ReportRequest postRequest = new RequestApi.ReportRequest(
                            productId, encodedParam,
                            checksum, location, pendingDataJson,
                            orderId, callbackA);
                    HttpManager.getInstance().send(postRequest);
                    requestState = 0;
                }
            }
            if (requestState != 0) {
                return -10;
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Fills the shared report with type -1, which marks an intermediate or success status rather
     * than an error (0) or a final outcome (1). It sends the report only when the listener, the
     * report and the parameter are all present.
     */
    public void reportStatus(boolean success, long errorStatus1, long errorStatus2, long errorStatus3, long errorStatus4, String data, String data2, GoogleParameter orderReqParam){
        if (this.reportParam != null && this.statusListener != null && orderReqParam != null) {
            this.reportParam.setType(-1);
            this.reportParam.setEcode1((long)errorStatus1);
            this.reportParam.setEcode2((long)errorStatus2);
            this.reportParam.setSucc(success);
            this.reportParam.setEcode3((long)errorStatus3);
            this.reportParam.setRmsg((String)data2);
            this.reportParam.setEmsg(data);
            this.reportParam.setEcode4((long)errorStatus4);
            this.reportParam.setPendingorderId(this.skuId);
            this.reportParam.setIsRepairConsumeMode(orderReqParam.isRepairConsumeMode);
            this.reportParam.setIsSilenceRepairConsumeMode(orderReqParam.isSilenceRepairConsumeMode);
            this.reportParam.setSilenceRepairConsumeCount(orderReqParam.silenceRepairConsumeCount);
            this.statusListener.reporteData(this.skuId, this.reportParam);
        }

    }

    /**
     * Static accessor for the tracker, which is either the one passed to the constructor or the
     * one built there.
     */
    public static SessionTracker getBillingReporter(GooglePayHandler gpHandler) {
        return gpHandler.billingReporter;
    }
}
