package commodity;

import com.android.billingclient.api.SkuDetails;

/**
 * A store product as the billing service describes it, kept with the store's own record.
 */
public class SkuDetail {

    public String sku;
    public String productId;
    public String type;
    public String title;
    public String description;
    public String price;
    public String formattedPrice;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public SkuDetails skuDetails;
    /** The store's answer that this product came in. */
    public String result;

    public SkuDetail(String result) {
        this.result = result;
    }
}
