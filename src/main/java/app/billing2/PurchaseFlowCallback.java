package app.billing2;

import android.app.Activity;

import purchase.FlowCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class PurchaseFlowCallback
        implements FlowCallback {
    public final BillingManager manager;
    public final Activity activity;
    public final SkuDetails skuDetails;
    public final PurchaseCallback callback;
    public PurchaseFlowCallback(BillingManager manager, Activity activity, SkuDetails skuDetails, PurchaseCallback callback){
        this.manager=manager;
        this.activity=activity;
        this.skuDetails=skuDetails;
        this.callback=callback;
    }
    @Override
    public final void onComplete(boolean success, Object result) {
        BillingManager owner=this.manager;
        Activity a = this.activity;
        SkuDetails s = this.skuDetails;
        PurchaseCallback c = this.callback;
        // The cast happens before success is checked, so a non-String result throws even on the
        // failure path.
        String accountId = (String) result;
        if (success) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(s)
                    .setObfuscatedAccountId(accountId)
                    .build();
            BillingResult billingResult =owner.billingClient.launchBillingFlow(a, flowParams);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Only set on OK, so a failed launch leaves the manager's earlier callback in
                // place.
                owner.pendingPurchaseCallback = c;
            } else {
                int responseCode = billingResult.getResponseCode();
                byte[] bytes = {};
                byte[] key = {-13, 15};
                int index = 0;
                int keyIndex = 0;
                while (index < bytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String message = new String(bytes, charset);
                c.onFailure(new NodeData(-1, responseCode, message));
            }
        } else {
            byte[] bytes = {};
            byte[] key = {48, -64};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(bytes, charset);
            // Kind 4 marks a failure reported by the launcher, with no billing response code.
            c.onFailure(new NodeData(4, 0, message));
        }
    }
}
