package purchase;

/**
 * Starts a store purchase for a product; the callback hears how it ended.
 */
public interface PurchaseLauncher {
    void sendRequest(String productId, FlowCallback callback);
}
