/*
 * Processes the outcome of a purchase flow and of a later consume step, reporting each failure to
 * the shared pay manager under its own numeric code. onPayResult checks its inputs in a fixed
 * order and stops at the first failing check: the manager, the context and the caller's identity,
 * the response code, the purchase list, and the SKU match. On success it resolves a payload
 * status, copies the purchase's fields into the shared parameter object, calls endStep, and then
 * passes that parameter to the server handler through handleRefresh. onConsumeResult sends the
 * consume response code to either abortConsume or errorCallBack.
 */
package google.purchase;

import billing.PurchaseData;
import billing.TextInfo;

import android.content.Context;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.zentetec.google.GPPayManagerImpl;
import com.zentetec.google.parameter.GoogleParameter;

import paycore.ActivityResultCallback2;

import app.pay.BasePayManager;

import purchase.PurchaseState;


import text.BuilderHelper;
import text.DecodeHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Holds both collaborators in public, mutable fields, so code outside this class can swap them
 * between callbacks.
 */
public class PurchaseCallback implements ActivityResultCallback2.PurchasesStateListener {
    /**
     * Request state that onPayResult both reads (pending SKU, stored payload) and overwrites with
     * the purchase's details.
     */
    public GoogleParameter parameter;

    /**
     * Receives every outcome; when null, both callbacks return at once without reporting anything.
     */
    public GPPayManagerImpl payManager;

    public PurchaseCallback(GoogleParameter parameter, GPPayManagerImpl payManager) {
        this.parameter = parameter;
        this.payManager = payManager;
    }

    /**
     * Each exit path reports to payManager exactly once, except a zero handleRefresh result, where
     * only endStep has been called.
     */
    @Override
    public void onPayResult(String sku, int responseCode, PurchaseState payResult,
                            Context src, Object which) {
        if (payManager == null) {
            return;
        }
        // Rejects the result when there is no context or server handler, or when the caller passed
        // in as which is not this manager, so a callback meant for another manager is not
        // processed here.
        if (src == null || payManager.mCallPayFromServer == null
                || !payManager.equals(which)) {
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {1, 70};
            // XOR-decode the message with the repeating key
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                // Wraps the key index so byte i is XORed with key[i % key.length]; with this
                // two-byte key, bytes 0, 1 and 2 use key[0], key[1] and key[0].
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            // Joins the message with the raw responseCode through appendAndBuild and reports code
            // 21001, with both amount-like arguments set to 0.
            payManager.abortConsume(1, 21001L, responseCode, 0L, 0L,
                    BuilderHelper.appendAndBuild(builder, new String(message, StandardCharsets.UTF_8), responseCode),
                    null);
            return;
        }
        // A response code of 1 goes to errorCallBack with 544000 instead of abortConsume.
        if (1 == responseCode) {
            payManager.errorCallBack(544000, 0, "", "", null);
            return;
        }
        // Every other non-zero code fails here with 21002, so only a code of 0 gets past this
        // point.
        if (0 != responseCode) {
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {-61, 92};
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            payManager.abortConsume(1, 21002L, responseCode, 0L, 0L,
                    BuilderHelper.appendAndBuild(builder, new String(message, StandardCharsets.UTF_8), responseCode),
                    null);
            return;
        }
        // 检查
        List purchases = (List) payResult.purchases;
        // A null or empty purchase list is reported as 21003; this message is passed on as
        // decoded, without the response code appended.
        if (null == purchases || purchases.isEmpty()) {
            byte[] message = {};
            byte[] key = {-2, 103};
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            payManager.abortConsume(1, 21003L, responseCode, 0L, 0L,
                    new String(message, StandardCharsets.UTF_8), null);
            return;
        }
        // Only the first purchase is examined; any others in the list are ignored.
        Purchase mPurchase = (Purchase) purchases.get(0);
        if (null == mPurchase) {
            byte[] message = {};
            byte[] key = {63, 21};
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            payManager.abortConsume(1, 21004L, responseCode, 0L, 0L,
                    new String(message, StandardCharsets.UTF_8), null);
            return;
        }
        //已支付数据
        String getCurrentSku = mPurchase.getSkus().get(0);
        // The purchase's first SKU must match the pending SKU in the parameter exactly, and the
        // two must be non-empty, or the result fails with 21005.
        if (TextUtils.isEmpty(getCurrentSku)
                || TextUtils.isEmpty(parameter.getPendingSkuID())
                || !getCurrentSku.contentEquals(parameter.getPendingSkuID())) {
            byte[] message = {};
            byte[] key = {-28, 115};
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            payManager.abortConsume(1, 21005L, responseCode, 0L, 0L,
                    new String(message, StandardCharsets.UTF_8), null);
            return;
        }
        //封装Google侧返回的数据
        PurchaseData targetInfo = new PurchaseData(mPurchase);
        // The payload status starts from the wrapped purchase and is replaced only when the
        // purchase has no developer payload.
        int payLoadStatus = targetInfo.status;
        if (TextUtils.isEmpty(mPurchase.getDeveloperPayload())) {
            String payLoad = parameter.getPayLoad();
            if (!TextUtils.isEmpty(payLoad)) {
                //优先级二: 之前的payload
                targetInfo.parseJson(parameter.getPayLoad());
                payLoadStatus = targetInfo.status;
            } else {
                //优先级三: ObfuscatedAccountId
                AccountIdentifiers accountIdentifiers = mPurchase.getAccountIdentifiers();
                String obfuscatedAccountId = null;
                if (accountIdentifiers != null) {
                    obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
                    accountIdentifiers.getObfuscatedProfileId();
                }
                // When neither a stored payload nor an account id is available, the status is
                // forced to 1 and a fallback payload is built from decoded pieces plus the empty
                // account id.
                if (TextUtils.isEmpty(obfuscatedAccountId)) {
                    // 兜底状态
                    payLoadStatus = 1;
                    StringBuilder builder = new StringBuilder();
                    byte[] encoded = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    BuilderHelper.appendDecoded(decoder, encoded, new byte[]{}, builder, 1);
                    DecodeHelper.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder,
                            obfuscatedAccountId);
                    String fallbackPayLoad = builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString();
                    targetInfo.parseJson(fallbackPayLoad);

                    // Stores the fallback payload so that later calls find it in the
                    // stored-payload branch.
                    parameter.setPayLoad(fallbackPayLoad);
                }
            }
        }
        // The order id is written to three setters, SDK transaction id, GP order id and purchase,
        // before the server handler runs.
        parameter.setSDKTransID(mPurchase.getOrderId());

        String sku2 = mPurchase.getSkus().get(0);
        TextInfo orderInfo = new TextInfo();
        orderInfo.label = parameter.getServer_order_id();
        orderInfo.name = sku2;
        // The transaction id stored below is the wrapped purchase's original JSON, not the order
        // id.
        orderInfo.tag = targetInfo.originalJson;
        parameter.setPurchase(mPurchase);
        parameter.setOrderId(orderInfo);
        parameter.setGpOrderId(mPurchase.getOrderId());
        parameter.setSkuID(mPurchase.getSkus().get(0));
        parameter.setInAppPurchaseData(mPurchase.getOriginalJson());
        parameter.setInAppPurchaseSignature(mPurchase.getSignature());
        parameter.setServer_order_id(orderInfo.label);
        parameter.setPackName(mPurchase.getPackageName());
        parameter.setTransactionID(orderInfo.tag);
        // The status is stored as decimal text, for example 1 becomes "1".
        parameter.setPlVCode(payLoadStatus + "");
        // Runs before handleRefresh, so the step is marked done even if the server call then
        // fails.
        payManager.endStep(true, 0L, 0L, 0L, 0L, null, null);
        // A result of 0 ends the method without any further report.
        int responseCode2 = payManager.mCallPayFromServer.handleRefresh(false, parameter,
                payManager);
        if (0 != responseCode2) {
            // The failure code depends on the payload status: 0 gives 21007, a positive value
            // gives 21008, and a negative one, such as -1, gives 21009.
            if (payLoadStatus == 0) {
                StringBuilder builder = new StringBuilder();
                byte[] message = {};
                byte[] key = {41, 9};
                for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                }
                payManager.abortConsume(1, 21007L,
                        responseCode, responseCode2, 0L,
                        BuilderHelper.appendAndBuild(builder, new String(message, StandardCharsets.UTF_8),
                                responseCode2),
                        null);
                return;
            }
            if(payLoadStatus > 0){
                StringBuilder builder = new StringBuilder();
                byte[] message = {};
                byte[] key = {-58, -128};
                for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                }
                payManager.abortConsume(1, 21008L,
                        responseCode, responseCode2, 0L,
                        BuilderHelper.appendAndBuild(builder, new String(message, StandardCharsets.UTF_8),
                                responseCode2),
                        null);
            }else{
                StringBuilder builder = new StringBuilder();
                byte[] message = {};
                byte[] key = {-74, 38};
                for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                }
                // Only this path appends the payload status, not the server code, and passes the
                // purchase's original JSON as the final argument.
                payManager.abortConsume(1, 21009L,
                        responseCode, responseCode2, 0L,
                        BuilderHelper.appendAndBuild(builder, new String(message, StandardCharsets.UTF_8),
                                payLoadStatus),
                        targetInfo.originalJson);
            }
        }
    }

    /**
     * Reports through abortConsume or errorCallBack depending only on the response code; payResult
     * is read only when that code is 0.
     */
    @Override
    public void onConsumeResult(String sku, int responseCode, PurchaseState payResult, Context o, Object which) {
        if (payManager == null) {
            return;
        }
        // A code of 0 is reported through abortConsume as 21010, and its message includes
        // payResult.errorCode.
        if(responseCode == 0){
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {-14, 36};
            // XOR-decode the message with the repeating key
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                // Wraps at the literal 2, which matches this key's length.
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            StringBuilder detail = builder.append(new String(message, StandardCharsets.UTF_8))
                    .append(payResult.errorCode);
            byte[] suffix = {-54};
            byte[] suffixKey = {-26, 79};
            // Runs a single pass, because the suffix is one byte XORed with the first key byte.
            for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                suffix[index] ^= suffixKey[keyIndex];
            }
            payManager.abortConsume(1, 21010L, responseCode,
                    payResult.errorCode, 0L,
                    BuilderHelper.appendAndBuild(detail, new String(suffix, StandardCharsets.UTF_8), responseCode),
                    (String) payResult.debugMessage);
        }else if(1 == responseCode){
            // As in onPayResult, a response code of 1 goes to errorCallBack with 544000.
            payManager.errorCallBack(544000, 0, "", "", null);
        }else {
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] key = {-30, 56};
            for (int index = 0, keyIndex = 0; index < message.length; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
            }
            // Reuses 21002, the code onPayResult uses for a non-zero purchase response, so the two
            // failures share one code.
            payManager.abortConsume(1, 21002L,
                    responseCode, 0L, 0L,
                    BuilderHelper.appendAndBuild(builder, new String(message, StandardCharsets.UTF_8), responseCode),
                    null);
        }
    }
}
