package app.billing2;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import purchase.PurchaseLauncher;
import purchase.PurchaseVerifier;

/** The app's billing client: product details and the purchase flow, on Play Billing. */
public interface BillingHandler {

    void launchPurchase(Activity activity, SkuDetails skuDetails, PurchaseCallback callback);

    void querySkuDetails(SkuDetailsCallback<SkuDetails> callback);

    /** What a billing client is built from: the products to ask for, and the app's order steps around the store's flow. */
    class Builder {
        public final Context context;
        public List<String> skuList;
        public PurchaseLauncher purchaseLauncher;
        public PurchaseVerifier purchaseVerifier;

        public Builder(Context context) {
            this.context = context;
        }

        public BillingHandler build() {
            return new BillingManager(this);
        }
    }
}
