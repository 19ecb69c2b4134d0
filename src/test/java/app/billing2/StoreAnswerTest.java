package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recharge and billing: the recharge screen's billing client. A purchase the store has not finished
 * (cancelled, pending) or could not start is a failure with its reason, never a paid purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreAnswerTest {

    private final List<Object> paid = new ArrayList<>();
    private final List<NodeData> failures = new ArrayList<>();

    private final PurchaseCallback flow = new PurchaseCallback() {
        @Override
        public void onSuccess(Object purchaseData) {
            paid.add(purchaseData);
        }

        @Override
        public void onFailure(NodeData error) {
            failures.add(error);
        }
    };

    private BillingManager manager() {
        BillingHandler.Builder builder = new BillingHandler.Builder(RuntimeEnvironment.getApplication());
        builder.skuList = Collections.singletonList("coins_100");
        return (BillingManager) builder.build();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void unfinishedStoreAnswersAreFailures() throws JSONException {
        BillingManager manager = manager();

        // The user leaves the store's sheet: no purchase comes back, the store's code does.
        manager.pendingPurchaseCallback = flow;
        manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals(1, failures.size());
        assertEquals(-1, failures.get(0).kind);
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, failures.get(0).responseCode);

        // A purchase still waiting for its payment (state 4 in the store's answer) is not paid.
        manager.pendingPurchaseCallback = flow;
        Purchase pending = new Purchase("{\"productId\":\"coins_100\",\"purchaseState\":4,"
                + "\"purchaseToken\":\"t\"}", "signature");
        manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(pending));
        assertEquals(2, failures.size());
        assertEquals(6, failures.get(1).kind);
        assertNull(manager.pendingPurchaseCallback);
        assertEquals(0, paid.size());
    }

    @Test
    public void purchaseThatCannotStartFailsWithItsStep() throws JSONException {
        BillingManager manager = manager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuDetails sku = new SkuDetails("{\"productId\":\"coins_100\",\"type\":\"inapp\"}");

        // The server gave no account (order) id for the product.
        new PurchaseFlowCallback(manager, activity, sku, flow).onComplete(false, null);
        assertEquals(4, failures.get(0).kind);

        // With an order id, the store's sheet can't open: there is no store to connect to.
        new PurchaseFlowCallback(manager, activity, sku, flow).onComplete(true, "order-1");
        assertEquals(-1, failures.get(1).kind);
        assertEquals(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, failures.get(1).responseCode);
        assertNull(manager.pendingPurchaseCallback);
        assertEquals(0, paid.size());
    }
}
