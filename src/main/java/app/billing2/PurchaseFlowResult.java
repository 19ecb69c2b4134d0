package app.billing2;

/** The result a purchase screen gets: response code 0 with the purchase, or the failure's code and message. */
public class PurchaseFlowResult {
    public final int responseCode;
    public final String message;
    public final Object purchaseData;

    public PurchaseFlowResult(int responseCode, String message, Object purchaseData) {
        this.responseCode = responseCode;
        this.message = message;
        this.purchaseData = purchaseData;
    }
}
