/*
 * Handles the Play Billing consume result for one purchase and turns it into calls on the payment
 * manager through its ConsumeListener. A failed or null result, or a success with no token, is
 * reported through onConsumeFailed, while a success whose token differs from the stored orderId is
 * only logged. A matching token ends the current step and, unless the manager's core-parameter
 * check returns true, reports the purchase to the server in one of three ways chosen by the repair
 * flags on GoogleParameter. When the server call returns nonzero, the consume is stopped with a
 * detail code for that way. The stored callback must be a GPPayManagerImpl.ConsumeListener, since
 * each branch that uses it casts to that type.
 */
package com.zentetec.google;

import com.android.billingclient.api.BillingResult;
import com.zentetec.google.parameter.GoogleParameter;

import codec.CrashPreferences;
import codec.DecoderHolder;

import im.logging.GpbLogger;

import app.pay.BasePayManager;


import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Carries the request fields inherited from ConsumeRequest (productId, purchaseToken, orderId,
 * tag, callback), which onConsumeResponse compares against the token Play returns.
 */
public class ConsumeCallback extends BillingManager.ConsumeRequest {

    public ConsumeCallback(BillingManager billingManager, String productId, String purchaseToken, String orderId, Object tag, BillingManager.PurchaseCallback purchaseCallback) {
        // ConsumeRequest is an inner class of BillingManager, so the enclosing billingManager
        // instance has to be supplied explicitly in this qualified superclass call.
        billingManager.super(productId, purchaseToken, orderId, tag, purchaseCallback);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        CrashPreferences crashPreferences = DecoderHolder.decoder;
        // With no callback there is nothing to notify, so the whole response is dropped, including
        // the success path and the server report.
        if (this.callback == null) {
            return;
        }
        // A null result counts as -1, which is nonzero, so it takes the failure branch rather than
        // the success branch.
        int responseCode = billingResult == null ? -1 : billingResult.getResponseCode();
        if (responseCode != 0) {
            BillingManager.PurchaseCallback purchaseCallback = this.callback;
            String requestProductId = this.productId;
            String requestToken = this.purchaseToken;
            // The returned-token slot passed to onConsumeFailed falls back to this request's
            // orderId when Play gave no token; the request's own token is still passed separately
            // as requestToken.
            if (purchaseToken == null) {
                purchaseToken = this.orderId;
            }
            ((GPPayManagerImpl.ConsumeListener) purchaseCallback).onConsumeFailed(73001, responseCode, (String) null, requestProductId, requestToken, purchaseToken, this.tag);
        } else if (purchaseToken == null || purchaseToken.isEmpty()) {
            // The response code is 0 here but there is no token to match, so this is reported as
            // failure 73000 with responseCode 0, using the stored request fields instead of the
            // returned token.
            BillingManager.PurchaseCallback purchaseCallback = this.callback;
            // XOR-decode the embedded text
            byte[] textBytes = {};
            byte[] key = {-71, -10};
            for (int index = 0, keyIndex = 0; index < textBytes.length; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                textBytes[index] ^= key[keyIndex];
            }
            Charset charset = StandardCharsets.UTF_8;
            ((GPPayManagerImpl.ConsumeListener) purchaseCallback).onConsumeFailed(73000, responseCode, new String(textBytes, charset), this.productId, this.purchaseToken, this.orderId, this.tag);
        } else if (!purchaseToken.contentEquals(this.orderId)) {
            // A token that does not equal this request's orderId only produces a log line joining
            // the orderId and the returned token; no listener or manager method runs.
            GpbLogger.logInfo(((new StringBuilder()).append(crashPreferences.decode(new byte[]{}, new byte[0])).append(this.orderId).append(crashPreferences.decode(new byte[]{119}, new byte[0])).append(purchaseToken).append(crashPreferences.decode(new byte[]{103}, new byte[0])).toString()));
        } else {
            BillingManager.PurchaseCallback purchaseCallback = this.callback;
            String consumedProductId = this.productId;
            GPPayManagerImpl.ConsumeListener listener = (GPPayManagerImpl.ConsumeListener) purchaseCallback;
            // Reaching here means responseCode is 0 and the token equals orderId, so the current
            // step is ended as successful before the server is told.
            listener.outer.endStep(true, 0L, 0L, 0L, 0L, null, null);
            // Everything below runs only when this check returns false.
            if (!listener.outer.chekCoreNullParameters(444013)) {
                GPPayManagerImpl manager = listener.outer;
                if (manager.parameter.isRepairConsumeMode) {
                    // In repair mode the success goes to the server only once no silent-repair
                    // in-app orders remain (the list is null or empty); otherwise the next
                    // unfinished order is processed instead.
                    if (manager.mSilenceRepairInAppOrders == null || listener.outer.mSilenceRepairInAppOrders.isEmpty()) {
                        GPPayManagerImpl payManager = listener.outer;
                        BasePayManager payServer = payManager.mCallPayFromServer;
                        GoogleParameter googleParameter = payManager.parameter;
                        GPPayManagerImpl receiver = listener.outer;
                        payManager.code = ((BasePayManager) payServer).handleSuccess(false, googleParameter, receiver);
                        GPPayManagerImpl checkedManager = listener.outer;
                        int resultCode = checkedManager.code;
                        // A nonzero server result stops the consume under code 20001; because
                        // responseCode is always 0 in this branch, the long argument is 0 and the
                        // message ends in "0".
                        if (resultCode != 0) {
                            // XOR-decode the embedded text
                            byte[] textBytes = {};
                            byte[] key = {-39, 99};
                            for (int index = 0, keyIndex = 0; index < textBytes.length; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                textBytes[index] ^= key[keyIndex];
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            checkedManager.stopConsume(consumedProductId, 1, 20001L, (long) responseCode, 0, (new StringBuilder()).append(new String(textBytes, charset)).append(responseCode).toString(), null);
                        }
                    } else {
                        listener.outer.continueRepairUnFinishOrders();
                    }
                } else if (manager.parameter.isCreateRepairConsumeMode) {
                    // Create-repair mode starts a fresh payment: a new payment ID is made, the
                    // stop flag is cleared and the current SKU is copied to the pending SKU before
                    // the server calls.
                    listener.outer.refreshPaymentID();
                    listener.outer.parameter.setIsStopPayment(false);
                    listener.outer.parameter.setPendingSkuID(listener.outer.parameter.getSkuID());
                    GPPayManagerImpl payManager = listener.outer;
                    BasePayManager payServer = payManager.mCallPayFromServer;
                    GoogleParameter googleParameter = payManager.parameter;
                    GPPayManagerImpl receiver = listener.outer;
                    payManager.code = ((BasePayManager) payServer).handleSuccess(false, googleParameter, receiver);
                    GPPayManagerImpl queryManager = listener.outer;
                    BasePayManager queryServer = queryManager.mCallPayFromServer;
                    GoogleParameter queryParameter = queryManager.parameter;
                    GPPayManagerImpl queryReceiver = listener.outer;
                    // This overwrites the code from handleSuccess, so only the query result
                    // decides whether stopConsume runs under 20002.
                    queryManager.code = ((BasePayManager) queryServer).handleQuery(false, queryParameter, queryReceiver);
                    GPPayManagerImpl checkedManager = listener.outer;
                    int resultCode = checkedManager.code;
                    if (resultCode != 0) {
                        // XOR-decode the embedded text
                        byte[] textBytes = {};
                        byte[] key = {-63, 94};
                        for (int index = 0, keyIndex = 0; index < textBytes.length; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            textBytes[index] ^= key[keyIndex];
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        checkedManager.stopConsume(consumedProductId, 1, 20002L, (long) responseCode, 0, (new StringBuilder()).append(new String(textBytes, charset)).append(responseCode).toString(), null);
                    }
                    // The flag is cleared after one use, so the next consume falls to the normal
                    // branch unless something sets it again.
                    listener.outer.parameter.isCreateRepairConsumeMode = false;
                } else {
                    // For a normal purchase, payment is marked stopped before success is reported;
                    // a nonzero result stops the consume under 20003.
                    manager.parameter.setIsStopPayment(true);
                    GPPayManagerImpl payManager = listener.outer;
                    BasePayManager payServer = payManager.mCallPayFromServer;
                    GoogleParameter googleParameter = payManager.parameter;
                    GPPayManagerImpl receiver = listener.outer;
                    payManager.code = ((BasePayManager) payServer).handleSuccess(false, googleParameter, receiver);
                    GPPayManagerImpl checkedManager = listener.outer;
                    int resultCode = checkedManager.code;
                    if (resultCode != 0) {
                        // XOR-decode the embedded text
                        byte[] textBytes = {};
                        byte[] key = {62, 10};
                        for (int index = 0, keyIndex = 0; index < textBytes.length; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            textBytes[index] ^= key[keyIndex];
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        checkedManager.stopConsume(consumedProductId, 1, 20003L, (long) responseCode, 0, (new StringBuilder()).append(new String(textBytes, charset)).append(responseCode).toString(), null);
                    }
                }
            }
        }
    }
}
