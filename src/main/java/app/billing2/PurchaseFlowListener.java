package app.billing2;

/** A purchase screen's listener for the end of the purchase flow. */
public interface PurchaseFlowListener {
    void onPurchaseFlowResult(PurchaseFlowResult result);
}
