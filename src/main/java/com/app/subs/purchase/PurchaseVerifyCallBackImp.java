package com.app.subs.purchase;

import app.billing2.NodeData;

import purchase.FlowCallback;

/**
 * Turns the server's verification answer into verifyDone: the store's side was fine (the purchase
 * arrived), and the server either confirmed it (with the purchase data) or refused it.
 */
public abstract class PurchaseVerifyCallBackImp implements FlowCallback {

    public abstract void verifyDone(boolean isFlowSuccess, NodeData googleResponseErrorData, NodeData apiResponseErrorData, Object inAppPurchaseData);

    @Override
    public void onComplete(boolean success, Object result) {
        NodeData storeResult = new NodeData(0, 0, null);
        NodeData apiResult = success ? new NodeData(0, 0, null) : new NodeData(5, 0, result == null ? null : result.toString());
        verifyDone(success, storeResult, apiResult, success ? result : null);
    }
}
