package app.pay;

/**
 * One purchase as the payment managers pass it along: the product, the order the server made for
 * it, the store's purchase data and signature, and the channel's own data object.
 */
public class PayResponse {
    private String skuID;
    private String productId;
    private String payLoad;
    private String serverOrderID;
    private String inAppPurchaseData;
    private String inAppPurchaseSignature;
    private Object data;
    private String currency;
    private String currentUserId;

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public String getInAppPurchaseSignature() {
        return inAppPurchaseSignature;
    }

    public void setInAppPurchaseSignature(String inAppPurchaseSignature) {
        this.inAppPurchaseSignature = inAppPurchaseSignature;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
