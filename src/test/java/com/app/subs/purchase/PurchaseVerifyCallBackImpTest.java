package com.app.subs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.billing2.NodeData;

import org.junit.Test;

/**
 * Recharge: the server's verification answer of a store purchase, as the billing manager hands
 * it on. Only a confirmed purchase passes its data on; a refused one is a failure of the api step
 * and carries no purchase data, so the order stays unpaid.
 */
public class PurchaseVerifyCallBackImpTest {

    private boolean flowSuccess;
    private NodeData storeResult;
    private NodeData apiResult;
    private Object purchaseData;

    private final PurchaseVerifyCallBackImp callback = new PurchaseVerifyCallBackImp() {
        @Override
        public void verifyDone(boolean isFlowSuccess, NodeData googleResponseErrorData,
                               NodeData apiResponseErrorData, Object inAppPurchaseData) {
            flowSuccess = isFlowSuccess;
            storeResult = googleResponseErrorData;
            apiResult = apiResponseErrorData;
            purchaseData = inAppPurchaseData;
        }
    };

    @Test
    public void confirmedPurchaseHandsOnItsData() {
        callback.onResult(true, "{\"orderId\":\"GPA.1\"}");

        assertTrue(flowSuccess);
        assertTrue(storeResult.isSuccess());
        assertTrue(apiResult.isSuccess());
        assertEquals("{\"orderId\":\"GPA.1\"}", purchaseData);
    }

    @Test
    public void refusedPurchaseIsAnApiFailureWithoutData() {
        callback.onResult(false, "refused");

        assertFalse(flowSuccess);
        assertNull(purchaseData);
        // The store's step went through, so the billing manager reports the api's error.
        assertTrue(storeResult.isSuccess());
        assertFalse(apiResult.isSuccess());
        assertEquals("refused", apiResult.message);
    }

    @Test
    public void refusalWithoutAnAnswerStillFails() {
        callback.onResult(false, null);

        assertFalse(flowSuccess);
        assertNull(purchaseData);
        assertFalse(apiResult.isSuccess());
        assertNull(apiResult.message);
    }
}
