/*
 * Wraps a Google Play BillingClient behind integer status codes, where 0 means success and each
 * method uses its own code range. Callers run initBillingClient to build the client and its
 * purchase-update listener, then connectWithRetry to connect. After that, collectPurchases and
 * querySkuDetails work only while checkBillingState reports a ready client. Purchase updates are
 * written into one shared PurchaseState and fanned out to every entry of the listeners map; SKU
 * query results go to a per-request SkuDetailsListener. Client creation, connection and queries
 * lock on BillingManager.class, so that lock is shared by all instances.
 */
package com.zentetec.google;

import android.content.Context;

import paycore.ActivityResultCallback2;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import im.logging.GpbLogger;
import purchase.PurchaseState;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingManager {
    public BillingClient billingClient;
    public BillingClient.Builder clientBuilder;
    public Context context;
    public boolean connecting = false;
    /**
     * Receivers of purchase updates, keyed by a string that is passed back as the first argument
     * of each callback. Nothing here adds entries, and with an empty map updates are only logged.
     */
    public HashMap<String, ActivityResultCallback2.PurchasesStateListener> listeners = new HashMap<>();
    /**
     * Created lazily by the first purchase update and then reused, so every listener and every
     * later update sees the same mutated instance.
     */
    public PurchaseState purchaseState;
    public Object tag;

    public interface PurchaseCallback {
    }

    /**
     * Holds the identifiers of one purchase to consume. It is abstract, so a subclass supplies the
     * ConsumeResponseListener method.
     */
    public abstract class ConsumeRequest implements ConsumeResponseListener {
        public PurchaseCallback callback;
        public String orderId;
        public String productId;
        public String purchaseToken;
        public Object tag;

        public ConsumeRequest(String productId, String purchaseToken, String orderId, Object tag, PurchaseCallback callback) {
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.orderId = orderId;
            this.tag = tag;
            this.callback = callback;
        }
    }

    public interface SkuQueryCallback {
        void onSkuDetailsFailed(int errorCode, int responseCode, String message, String skuType, Object tag);

        void onSkuDetailsLoaded(int code, String skuType, List<SkuDetails> skuDetails, Object tag);
    }

    /**
     * Adapts one querySkuDetailsAsync call to SkuQueryCallback, carrying the query's type and tag
     * through to the result.
     */
    public class SkuDetailsListener implements SkuDetailsResponseListener {
        public int errorOffset = 0;
        public SkuQueryCallback callback;
        public String skuType;
        public Object tag;

        public SkuDetailsListener(String skuType, Object tag, SkuQueryCallback callback) {
            this.skuType = skuType;
            this.tag = tag;
            this.callback = callback;
            // Picks the failure-code base from the query type: the first encoded type name gives
            // 30000, the second gives 40000, and any other type leaves 0.
            if (decode(new byte[]{37, -85, 45, -75, 60}, new byte[]{76, -59}).contentEquals(skuType)) {
                this.errorOffset = 30000;
            } else if (decode(new byte[]{-59, -94, -44, -92}, new byte[]{-74, -41}).contentEquals(skuType)) {
                this.errorOffset = 40000;
            }
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
            if (this.callback != null) {
                int i;
                // A null result is mapped to -1 so it takes the non-OK branch.
                if (billingResult == null) {
                    i = -1;
                } else {
                    i = billingResult.getResponseCode();
                }
                // Response code 0 is success in the billing library. Success with details reports
                // code 0, while success with no details counts as a failure with base + 2000, e.g.
                // 32000 for the first type.
                if (i == 0) {
                    if (list != null && !list.isEmpty()) {
                        this.callback.onSkuDetailsLoaded(0, this.skuType, list, this.tag);
                    } else {
                        this.callback.onSkuDetailsFailed(this.errorOffset + 2000, i, decode(new byte[]{-70, 113, -69, 100, -89, 122, -69, 113, -56, 101, -67, 113, -70, 109, -56, 112, -83, 96, -87, 125, -92, 103, -56, 120, -95, 103, -68, 20, -95, 103, -56, 113, -91, 100, -68, 109, -56, 123, -70, 20, -90, 97, -92, 120}, new byte[]{-24, 52}), this.skuType, this.tag);
                    }
                } else {
                    // Any non-OK response gives base + 2001, e.g. 42001 for the second type, with
                    // the raw response code passed along and no message.
                    this.callback.onSkuDetailsFailed(2001 + this.errorOffset, i, null, this.skuType, this.tag);
                }
            }
        }
    }

    public BillingManager(Context context, Object tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Ends the connection only if it is ready, detaches the update listener from the builder and
     * drops the client, so initBillingClient must run again before reuse.
     */
    public void release() {
        if (this.billingClient != null) {
            if (this.billingClient.isReady()) {
                this.billingClient.endConnection();
            }
            if (this.clientBuilder != null) {
                this.clientBuilder.setListener(null);
                this.clientBuilder = null;
            }
            this.billingClient = null;
        }
    }

    public boolean isClientMissing() {
        synchronized (BillingManager.class) {
            if (this.billingClient == null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Checks preconditions in order and returns the first failing one: 141006 for no context,
     * 141007 for no client, 141008 for a client that is not connected, and otherwise 0.
     */
    public int checkBillingState() {
        int i = 0;
        if (this.context == null) {
            i = 141006;
        } else if (this.billingClient == null) {
            i = 141007;
        } else if (!this.billingClient.isReady()) {
            i = 141008;
        }
        return i;
    }

    /**
     * Returns 141005 without a context, otherwise 0. It returns 0 both when a client is built and
     * when one already exists, so repeated calls keep the first client and listener.
     */
    public int initBillingClient() {
        if (this.context == null) {
            return 141005;
        }
        synchronized (BillingManager.class) {
            if (this.billingClient == null) {
                this.clientBuilder = BillingClient.newBuilder(this.context);
                // Called by the billing library for each purchase update. It fills purchaseState
                // with the response code and debug message, then calls onPayResult on every
                // listener when the response is OK with purchases, and onConsumeResult otherwise.
                this.billingClient = this.clientBuilder.setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        int i;
                        if (billingResult == null) {
                            i = -1;
                        } else {
                            i = billingResult.getResponseCode();
                        }
                        billingResult.getDebugMessage();
                        if (BillingManager.this.purchaseState == null) {
                            BillingManager.this.purchaseState = new PurchaseState();
                        }
                        // With no receivers the update is logged and dropped, and purchaseState
                        // keeps its earlier contents.
                        if (BillingManager.this.listeners == null || BillingManager.this.listeners.size() <= 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(decode(new byte[]{-33, -100, -38, -109, -33, -125, -41, -117, -44, -119, -57, -100, -51, -98, -37, -124, -39, -97, -35, -97, -57, -103, -56, -120, -39, -104, -35, -120, -80}, new byte[]{-104, -52}));
                            stringBuilder.append(i);
                            stringBuilder.append(decode(new byte[]{81, 108, 58, 25, 44, 108, 52, 5, 43, 24, 61, 2, 61, 30, 88, 5, 43, 108, 54, 25, 52, 0, 89, 109, 89}, new byte[]{120, 76}));
                            GpbLogger.logInfo(stringBuilder.toString());
                            return;
                        }
                        Iterator<Map.Entry<String, ActivityResultCallback2.PurchasesStateListener>> it = BillingManager.this.listeners.entrySet().iterator();
                        BillingManager.this.purchaseState.responseCode = i;
                        BillingManager.this.purchaseState.debugMessage = billingResult.getDebugMessage();
                        if (i == 0) {
                            if (list == null || list.isEmpty()) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(decode(new byte[]{60, 53, 57, 58, 60, 42, 52, 34, 55, 32, 36, 53, 46, 55, 56, 45, 58, 54, 62, 54, 36, 48, 43, 33, 58, 49, 62, 33, 83}, new byte[]{123, 101}));
                                stringBuilder.append(i);
                                stringBuilder.append(decode(new byte[]{-103, 98, -14, 23, -28, 98, -32, 23, -30, 1, -8, 3, -29, 7, -112, 14, -7, 17, -28, 98, -7, 17, -112, 12, -27, 14, -4, 98, -1, 16, -112, 7, -3, 18, -28, 27, -111, 99, -111}, new byte[]{-80, 66}));
                                GpbLogger.logInfo(stringBuilder.toString());
                                // The map is already known to be non-null here, so the code is
                                // 2000 + 80000 = 82000. purchases holds the null or empty list as
                                // received.
                                BillingManager.this.purchaseState.errorCode = (BillingManager.this.listeners != null ? 80000 : 0) + 2000;
                                BillingManager.this.purchaseState.purchases = list;
                                while (it.hasNext()) {
                                    Map.Entry<String, ActivityResultCallback2.PurchasesStateListener> entry = it.next();
                                    entry.getValue().onConsumeResult(entry.getKey(), i, BillingManager.this.purchaseState, BillingManager.this.context, BillingManager.this.tag);
                                }
                                return;
                            }
                            // Only this branch reports success, with errorCode 0, through
                            // onPayResult.
                            BillingManager.this.purchaseState.errorCode = 0;
                            BillingManager.this.purchaseState.purchases = list;
                            while (it.hasNext()) {
                                Map.Entry<String, ActivityResultCallback2.PurchasesStateListener> entry2 = it.next();
                                entry2.getValue().onPayResult(entry2.getKey(), i, BillingManager.this.purchaseState, BillingManager.this.context, BillingManager.this.tag);
                            }
                            return;
                        }
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(decode(new byte[]{-25, -50, -30, -63, -25, -47, -17, -39, -20, -37, -1, -50, -11, -52, -29, -42, -31, -51, -27, -51, -1, -53, -16, -38, -31, -54, -27, -38, -120}, new byte[]{-96, -98}));
                        stringBuilder2.append(i);
                        stringBuilder2.append(decode(new byte[]{72, -117, 39, -22, 40, -25, 36, -17, 64, -118, 64}, new byte[]{97, -85}));
                        GpbLogger.logInfo(stringBuilder2.toString());
                        // Non-OK responses use the same 82000 code as an empty OK result, so
                        // listeners tell them apart by the response code argument.
                        BillingManager.this.purchaseState.errorCode = (BillingManager.this.listeners != null ? 80000 : 0) + 2000;
                        BillingManager.this.purchaseState.purchases = list;
                        while (it.hasNext()) {
                            Map.Entry<String, ActivityResultCallback2.PurchasesStateListener> entry3 = it.next();
                            entry3.getValue().onConsumeResult(entry3.getKey(), i, BillingManager.this.purchaseState, BillingManager.this.context, BillingManager.this.tag);
                        }
                    }
                }).enablePendingPurchases().build();
            }
        }
        return 0;
    }

    /**
     * Starts one asynchronous connection and returns at once: 1000 when no client exists, 1001
     * while an earlier attempt is still pending, and 0 when started. Failed setups retry until
     * retries reaches 0, so retries 2 allows three attempts, and the callback hears only the final
     * outcome.
     */
    public int connectWithRetry(final ActivityResultCallback2.ClientStateListener callback, final int retries) {
        synchronized (BillingManager.class) {
            if (isClientMissing()) {
                return 1000;
            }
            if (this.connecting) {
                return 1001;
            } else if (this.billingClient == null) {
                return 1002;
            } else {
                // Set under the class lock before starting, so a second call cannot start an
                // overlapping connection. Both listener methods clear it.
                this.connecting = true;
                this.billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        int i;
                        if (billingResult == null) {
                            i = -1;
                        } else {
                            i = billingResult.getResponseCode();
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(decode(new byte[]{2, 66, 7, 77, 22, 87, 23, 68, 12, 81, 0, 77, 6, 93, 11, 92, 0, 81, 17, 77, 23, 87, 22, 71, 9, 70, 109}, new byte[]{69, 18}));
                        stringBuilder.append(i);
                        stringBuilder.append(decode(new byte[]{-1, -34}, new byte[]{-42, -16}));
                        GpbLogger.logDebug(stringBuilder.toString());
                        // Cleared before retrying; otherwise the nested connectWithRetry call
                        // would return 1001 and no retry would start.
                        BillingManager.this.connecting = false;
                        if (i != 0) {
                            if (retries > 0) {
                                // The nested call's status code is not checked. If it returns
                                // nonzero, no further attempt runs and the callback is not called.
                                BillingManager.this.connectWithRetry(callback, retries - 1);
                                return;
                            } else if (callback != null) {
                                callback.onClientFailed(i, billingResult);
                                return;
                            } else {
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onClientSucceeded(i, billingResult);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Also clears connecting, so a later connectWithRetry call can reconnect
                        // after the service drops.
                        BillingManager.this.connecting = false;
                        GpbLogger.logInfo(decode(new byte[]{74, 122, 79, 117, 94, 111, 95, 124, 68, 105, 72, 117, 73, 99, 94, 105, 66, 100, 67, 111, 78, 126, 72, 110, 44}, new byte[]{13, 42}));
                        if (callback != null) {
                            callback.onServiceDisconnected();
                        }
                    }
                });
                return 0;
            }
        }
    }

    /**
     * Appends the purchases the client already knows for one fixed, encoded type to the caller's
     * list, which must be non-null. Failures map to 50000 + |i|: an empty type gives 51000, a
     * client that is not ready gives 51001, and a null result gives 51002. A positive response
     * code c gives 52000 + c, and a negative c gives 50000 + |c|, e.g. -1 gives 50001.
     */
    public int collectPurchases(List<Purchase> list) {
        String skuType = decode(new byte[]{-54, 62, -62, 32, -45}, new byte[]{-93, 80});
        int i = 0;
        if (skuType.isEmpty()) {
            i = -1000;
        } else {
            synchronized (BillingManager.class) {
                if (checkBillingState() != 0) {
                    i = -1001;
                } else {
                    // queryPurchases returns its result directly, so the list is filled before
                    // this method returns.
                    Purchase.PurchasesResult queryPurchases = this.billingClient.queryPurchases(skuType);
                    if (queryPurchases == null) {
                        i = -1002;
                    } else {
                        int responseCode = queryPurchases.getResponseCode();
                        if (responseCode == 0) {
                            List<Purchase> purchasesList = queryPurchases.getPurchasesList();
                            // An OK response with no purchases leaves the list unchanged and still
                            // returns 0.
                            if (purchasesList != null && !purchasesList.isEmpty()) {
                                list.addAll(purchasesList);
                            }
                        } else {
                            i = responseCode < 0 ? Math.abs(responseCode) : responseCode + 2000;
                        }
                    }
                }
            }
        }
        return i != 0 ? Math.abs(i) + 50000 : i;
    }

    /**
     * Validates the request, then starts an asynchronous details query whose outcome reaches
     * skuQueryCallback through SkuDetailsListener. Immediate failures return 30000 + |i|: 31000
     * for an empty type, 31001 for a type that is not one of the two accepted encoded names, 31002
     * for an empty sku list and 31003 for no callback. 31011 means no params builder and 31010 a
     * client that is not ready. A return of 0 only means the query was sent.
     */
    public int querySkuDetails(List<String> skus, Object tag, SkuQueryCallback skuQueryCallback) {
        String skuType = decode(new byte[]{-85, 105, -93, 119, -78}, new byte[]{-62, 7});
        int i = 0;
        if (skuType.isEmpty()) {
            i = -1000;
        } else if (!skuType.equals(decode(new byte[]{72, 40, 64, 54, 81}, new byte[]{33, 70}))
                && !skuType.equals(decode(new byte[]{63, -114, 46, -120}, new byte[]{76, -5}))) {
            i = -1001;
        } else if (skus.isEmpty()) {
            i = -1002;
        } else if (skuQueryCallback == null) {
            i = -1003;
        } else {
            SkuDetailsParams.Builder newBuilder = SkuDetailsParams.newBuilder();
            if (newBuilder == null) {
                i = -1011;
            } else {
                newBuilder.setSkusList(skus);
                newBuilder.setType(skuType);
                // Only the readiness check and the async call sit under the class lock; the params
                // are built before it.
                synchronized (BillingManager.class) {
                    if (checkBillingState() != 0) {
                        i = -1010;
                    } else {
                        this.billingClient.querySkuDetailsAsync(newBuilder.build(), new SkuDetailsListener(skuType, tag, skuQueryCallback));
                    }
                }
            }
        }
        return i != 0 ? Math.abs(i) + 30000 : i;
    }

    // Decodes a string stored XOR-ed with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // data is XOR-ed in place, so each call needs its own array, and every call here passes a
        // fresh literal. The key repeats cyclically: with a 2-byte key, bytes 0, 2 and 4 use
        // key[0], and bytes 1, 3 and 5 use key[1].
        int j = 0;
        for (int i = 0; i < data.length; i++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
