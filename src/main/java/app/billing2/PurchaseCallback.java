package app.billing2;

/** Told how one purchase flow ended: the verified purchase, or why it failed. */
public interface PurchaseCallback {
    void onSuccess(Object purchaseData);

    void onFailure(NodeData error);
}
