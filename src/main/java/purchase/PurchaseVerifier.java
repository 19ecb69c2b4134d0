package purchase;

/**
 * Has the app's server check a purchase (the account it was made for and the store's receipt);
 * the callback hears whether it was accepted.
 */
public interface PurchaseVerifier {
    void verifyPurchase(String accountId, String receipt, FlowCallback callback);
}
