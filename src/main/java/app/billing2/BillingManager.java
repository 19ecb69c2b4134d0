/*
 * Wraps a Play Billing client so callers can query SKU details and run a purchase that passes
 * through connection, a feature check, an account-id request, the billing flow, and then
 * verification and acknowledgement. Every operation first goes through ensureConnection, which
 * reconciles the cached connectionState with the client's readiness and then answers at once,
 * queues the caller behind a running attempt, or starts a new attempt. launchPurchase hands off to
 * PurchaseLauncher, whose answer reaches PurchaseFlowCallback; that class launches the flow and
 * parks the caller's callback in pendingPurchaseCallback, which onPurchasesUpdated later uses and
 * clears. Failures travel as NodeData built from a kind (first argument), a response code and a
 * message.
 */
package app.billing2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.ListenerAdapter;
import purchase.PurchaseLauncher;
import purchase.PurchaseVerifier;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.app.subs.excetion.NewConnectionCloseExcetion;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BillingManager implements BillingHandler, PurchasesUpdatedListener {
    public static final int MARKER;
    /**
     * Values of connectionState; STATE_CLOSED makes ensureConnection throw
     * NewConnectionCloseExcetion, which each caller turns into a kind-1 failure.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_UNDERWAY = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CLOSED = 3;
    public Context context;
    /**
     * Never null after the constructor; every querySkuDetails call sends this list as it stands.
     */
    public List<String> skuList;
    public BillingClient billingClient;
    public PurchaseVerifier purchaseVerifier;
    public PurchaseLauncher purchaseLauncher;
    /**
     * A single slot that PurchaseFlowCallback fills only when launchBillingFlow returns OK and
     * that onPurchasesUpdated reads. A second launch before the first result arrives replaces the
     * earlier callback.
     */
    public PurchaseCallback pendingPurchaseCallback;
    /**
     * Written both by ensureConnection and by the client's state listener callbacks.
     */
    public int connectionState = STATE_DISCONNECTED;

    /**
     * Callbacks that arrived while an attempt was UNDERWAY; onBillingSetupFinished answers all of
     * them with the attempt's outcome and then empties the list.
     */
    public List<ResultCallback> pendingRequests = new ArrayList<>();

    static {
        MARKER = 0;
        // xor-decodes an obfuscated string; the result is discarded
        byte[] bytes = {};
        byte[] key = {119, -7};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR: byte i is XORed in place with key[i % key.length], here done by
        // resetting keyIndex to 0 instead of a modulo. With a 2-byte key, byte 2 uses key[0]
        // again. Every message string below is built with the same loop.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    /**
     * Copies the builder's context, launcher and verifier, and replaces a null SKU list with an
     * empty one so later queries never get null.
     */
    public BillingManager(BillingHandler.Builder handler) {
        new Handler(Looper.getMainLooper());
        context = handler.context;
        skuList = handler.skuList != null ? handler.skuList : new ArrayList<>();
        purchaseLauncher = handler.purchaseLauncher;
        purchaseVerifier = handler.purchaseVerifier;
        new ThreadPoolExecutor(4, 4, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());

        // setListener(this) routes every purchase result to onPurchasesUpdated.
        // enablePendingPurchases lets purchases in the PENDING state arrive there, where they are
        // reported as kind 6.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }


    /**
     * Delivers its outcome through c.onResult with a null result. That happens synchronously when
     * already connected, and later from the client's listener otherwise. The method throws only in
     * STATE_CLOSED.
     */
    public final void ensureConnection(ResultCallback c) throws NewConnectionCloseExcetion {
        if (connectionState == STATE_CLOSED) throw new NewConnectionCloseExcetion();

        // bring the cached state in line with the client's readiness
        if (connectionState == STATE_CONNECTED && !billingClient.isReady()) {
            connectionState = STATE_DISCONNECTED;
        } else if (connectionState == STATE_DISCONNECTED && billingClient.isReady()) {
            connectionState = STATE_CONNECTED;
        }

        if (connectionState == STATE_CONNECTED) {
            c.onResult(true, null, null);
        } else if (connectionState == STATE_UNDERWAY) pendingRequests.add(c);
            // a connection attempt is already running, so wait for it
        else {
            // The state is set before startConnection so that callers arriving before setup
            // finishes are queued instead of starting a second attempt.
            connectionState = STATE_UNDERWAY;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // On OK the queued callbacks are answered first and c, the caller that started
                    // the attempt, last.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connectionState = BillingManager.STATE_CONNECTED;
                        for (ResultCallback pending : pendingRequests) {
                            pending.onResult(true, null, null);
                        }
                        c.onResult(true, null, null);
                    } else {
                        // On failure, each queued callback and then c get kind -1 carrying the
                        // client's response code.
                        connectionState = BillingManager.STATE_DISCONNECTED;
                        for (ResultCallback pending : pendingRequests) {
                            int responseCode = billingResult.getResponseCode();
                            byte[] bytes = {};
                            byte[] key = {102, -121};
                            int length = bytes.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                bytes[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String message = new String(bytes, charset);
                            pending.onResult(false, new NodeData(-1, responseCode, message), null);
                        }
                        int responseCode = billingResult.getResponseCode();
                        byte[] bytes = {};
                        byte[] key = {-119, 46};
                        int length = bytes.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            bytes[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String message = new String(bytes, charset);
                        c.onResult(false, new NodeData(-1, responseCode, message), null);
                    }
                    // The queue is cleared after both branches, so no callback is answered twice.
                    pendingRequests.clear();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only the state is reset, so the next ensureConnection starts a fresh
                    // attempt. No queued or pending callback is notified here.
                    connectionState = BillingManager.STATE_DISCONNECTED;
                }
            });
        }
    }


    /**
     * Runs a chain of checks, each with its own failure kind: 2 when the SKU type differs from the
     * expected type string, 1 when the connection is closed, the connection's own error when setup
     * fails, and 3 when the feature check fails. Success is never reported here; it comes later
     * through onPurchasesUpdated.
     */
    @Override
    public void launchPurchase(Activity activity, SkuDetails skuDetails, PurchaseCallback p) {
        String skuType = skuDetails.getType();
        byte[] typeBytes = {};
        byte[] typeKey = {18, -94};
        int typeIndex = 0;
        int typeKeyIndex = 0;
        while (typeIndex < typeBytes.length) {
            // The literal 2 stands for the key's length; the other message loops in this class and
            // in PurchaseFlowCallback rely on it the same way.
            if (typeKeyIndex >= 2) {
                typeKeyIndex = 0;
            }
            typeBytes[typeIndex] ^= typeKey[typeKeyIndex];
            typeIndex++;
            typeKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        boolean validSkuType = skuType.equals(new String(typeBytes, charset));
        if (!validSkuType) {
            byte[] errorBytes = {};
            byte[] errorKey = {-48, 2};
            int errorIndex = 0;
            int errorKeyIndex = 0;
            while (errorIndex < errorBytes.length) {
                if (errorKeyIndex >= 2) {
                    errorKeyIndex = 0;
                }
                errorBytes[errorIndex] ^= errorKey[errorKeyIndex];
                errorIndex++;
                errorKeyIndex++;
            }
            Charset errorCharset = StandardCharsets.UTF_8;
            String message = new String(errorBytes, errorCharset);
            p.onFailure(new NodeData(2, 0, message));
            return;
        }
        try {
            this.ensureConnection(new ResultCallback() {
                                                                @Override
                                                                public void onResult(boolean success, NodeData errorData, Object response) {
                                                                    if (success) {
                                                                        byte[] featureBytes = {};
                                                                        byte[] featureKey = {47, 104};
                                                                        int featureIndex = 0;
                                                                        int featureKeyIndex = 0;
                                                                        while (featureIndex < featureBytes.length) {
                                                                            if (featureKeyIndex >= 2) {
                                                                                featureKeyIndex = 0;
                                                                            }
                                                                            featureBytes[featureIndex] ^= featureKey[featureKeyIndex];
                                                                            featureIndex++;
                                                                            featureKeyIndex++;
                                                                        }
                                                                        Charset featureCharset = StandardCharsets.UTF_8;
                                                                        // Any response code other than OK counts as
                                                                        // unsupported. The failure then carries response
                                                                        // code 0, so the client's actual code is not passed
                                                                        // on.
                                                                        boolean isFlowSuccess = billingClient
                                                                                        .isFeatureSupported(new String(featureBytes, featureCharset))
                                                                                        .getResponseCode() == BillingClient.BillingResponseCode.OK;

                                                                        if (!isFlowSuccess) {
                                                                            byte[] unsupportedBytes = {};
                                                                            byte[] unsupportedKey = {39, 12};
                                                                            int unsupportedIndex = 0;
                                                                            int unsupportedKeyIndex = 0;
                                                                            while (unsupportedIndex < unsupportedBytes.length) {
                                                                                if (unsupportedKeyIndex >= 2) {
                                                                                    unsupportedKeyIndex = 0;
                                                                                }
                                                                                unsupportedBytes[unsupportedIndex] ^= unsupportedKey[unsupportedKeyIndex];
                                                                                unsupportedIndex++;
                                                                                unsupportedKeyIndex++;
                                                                            }
                                                                            Charset unsupportedCharset = StandardCharsets.UTF_8;
                                                                            String message = new String(unsupportedBytes, unsupportedCharset);
                                                                            p.onFailure(new NodeData(3, 0, message));
                                                                        } else {
                                                                            // The launcher's answer goes to
                                                                            // PurchaseFlowCallback, which launches the billing
                                                                            // flow with the returned account id.
                                                                            purchaseLauncher.sendRequest(skuDetails.getSku(), new PurchaseFlowCallback(BillingManager.this,activity,skuDetails,p));
                                                                        }
                                                                    } else {
                                                                        p.onFailure(errorData);
                                                                    }
                                                                }
                                                            }

            );
        } catch (NewConnectionCloseExcetion e) {
            byte[] closedBytes = {};
            byte[] closedKey = {105, 52};
            int closedIndex = 0;
            int closedKeyIndex = 0;
            while (closedIndex < closedBytes.length) {
                if (closedKeyIndex >= 2) {
                    closedKeyIndex = 0;
                }
                closedBytes[closedIndex] ^= closedKey[closedKeyIndex];
                closedIndex++;
                closedKeyIndex++;
            }
            Charset closedCharset = StandardCharsets.UTF_8;
            String message = new String(closedBytes, closedCharset);
            // Kind 1 marks a closed connection, the same kind querySkuDetails uses.
            p.onFailure(new NodeData(1, 0, message));
        }

    }

    /** The options a purchase screen builds for its launch: its developer id (the screen's recharge type). */
    public static class LaunchOptions {
        public int developerId;

        /**
         * Returns this so calls can chain; build returns the same instance rather than a copy.
         */
        public LaunchOptions setDeveloperId(int developerId) {
            this.developerId = developerId;
            return this;
        }

        public LaunchOptions build() {
            return this;
        }
    }

    /** Fills in a launch's options (minSdk 21 has no java.util.function). */
    public interface OptionsBuilder {
        /**
         * Receives a fresh LaunchOptions and returns the instance that launch keeps.
         */
        LaunchOptions build(LaunchOptions options);
    }

    /** The options of the last launch. */
    public LaunchOptions launchOptions;

    /**
     * Launches the purchase of skuDetails with the options the caller builds. The screen learns the outcome through the
     * verifier and launcher it built this manager with (verified purchase, account-id errors), so the flow's own
     * callback only logs a failure.
     */
    public void launch(Activity activity, SkuDetails skuDetails, OptionsBuilder options) {
        // Stored before launchPurchase runs any check, so even a launch rejected at once replaces
        // the previous options.
        launchOptions = options.build(new LaunchOptions());
        launchPurchase(activity, skuDetails, new PurchaseCallback() {
            @Override
            public void onSuccess(Object purchaseData) {
            }

            @Override
            public void onFailure(NodeData error) {
                android.util.Log.w("BillingManager", "purchase failed: " + error.responseCode + " " + error.message);
            }
        });
    }

    /**
     * Adapts launchPurchase to a single listener. Success arrives as code 0 with the purchase
     * data, and failure as a non-zero code with the error's message.
     */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails, PurchaseFlowListener listener) {
        launchPurchase(activity, skuDetails, new PurchaseCallback() {
            @Override
            public void onSuccess(Object purchaseData) {
                listener.onPurchaseFlowResult(new PurchaseFlowResult(0, null, purchaseData));
            }

            @Override
            public void onFailure(NodeData error) {
                // The billing response code is preferred, then the kind, then -1. For example,
                // kind 3 with code 0 gives 3, kind -1 with code 7 gives 7, and kind -1 with code 0
                // gives -1. A kind and a billing code with the same number produce the same
                // result.
                int code = error.responseCode != 0 ? error.responseCode : (error.kind != 0 ? error.kind : -1);
                listener.onPurchaseFlowResult(new PurchaseFlowResult(code, error.message, null));
            }
        });
    }

    /**
     * Connects first, then queries details for skuList with the type string below. Success is
     * reported as NodeData(0, 0, null) together with the list, and a closed connection as kind 1.
     */
    @Override
    public void querySkuDetails(SkuDetailsCallback<SkuDetails> c) {
        ResultCallback paramsCallback = new ResultCallback() {
            @Override
            public void onResult(boolean success, NodeData errorData, Object res) {
                if (success) {
                    ResultCallback queryListcallback = new ResultCallback() {
                        @Override
                        public void onResult(boolean success, NodeData error, Object skuDetailsList) {
                            if (success) {
                                // The result is cast to List<SkuDetails> without a check.
                                c.onSkuDetails(new NodeData(0, 0, null), (List<SkuDetails>) skuDetailsList);
                            } else {
                                c.onSkuDetails(error, null);
                            }
                        }
                    };
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder()
                            .setSkusList(skuList);
                    byte[] typeBytes = {};
                    byte[] typeKey = {-24, -111};
                    int typeIndex = 0;
                    int typeKeyIndex = 0;
                    while (typeIndex < typeBytes.length) {
                        if (typeKeyIndex >= 2) {
                            typeKeyIndex = 0;
                        }
                        typeBytes[typeIndex] ^= typeKey[typeKeyIndex];
                        typeIndex++;
                        typeKeyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    SkuDetailsParams params = builder
                            .setType(new String(typeBytes, charset))
                            .build();

                    // ListenerAdapter bridges the client's SKU listener to queryListcallback.
                    billingClient.querySkuDetailsAsync(params, new ListenerAdapter(queryListcallback));
                } else {
                    c.onSkuDetails(errorData, null);
                }
            }
        };

        try {
            this.ensureConnection(paramsCallback);
        } catch (NewConnectionCloseExcetion e){
            byte[] closedBytes = {};
            byte[] closedKey = {123, 4};
            int closedIndex = 0;
            int closedKeyIndex = 0;
            while (closedIndex < closedBytes.length) {
                if (closedKeyIndex >= 2) {
                    closedKeyIndex = 0;
                }
                closedBytes[closedIndex] ^= closedKey[closedKeyIndex];
                closedIndex++;
                closedKeyIndex++;
            }
            Charset closedCharset = StandardCharsets.UTF_8;
            String message = new String(closedBytes, closedCharset);
            c.onSkuDetails(new NodeData(1,0,message),null);
        }
    }

    /**
     * Only the first purchase in the list is looked at.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Process results of the purchase
        if (purchases == null || purchases.size() == 0) {
            // no purchase came back, so report the response code
            if (pendingPurchaseCallback != null) {
                // In this branch pendingPurchaseCallback is reported to but not cleared; only the
                // branch with purchases clears it.
                int responseCode = billingResult.getResponseCode();
                byte[] bytes = {};
                byte[] key = {-103, -93};
                int length = bytes.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String message = new String(bytes, charset);
                pendingPurchaseCallback.onFailure(new NodeData(-1, responseCode, message));
            }
        } else {
            Purchase p = purchases.get(0);
            // The callback is captured before the slot is cleared below, so the asynchronous
            // verify result still reaches the caller who launched this purchase.
            PurchaseCallback pc = pendingPurchaseCallback;

            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchaseVerifier.verifyPurchase(p.getAccountIdentifiers().getObfuscatedAccountId(), p.getOriginalJson(), new com.app.subs.purchase.PurchaseVerifyCallBackImp() {
                    @Override
                    public void verifyDone(boolean isFlowSuccess, @NonNull NodeData googleResponseErrorData, @NonNull NodeData apiResponseErrorData, @Nullable Object inAppPurchaseData) {
                        if (isFlowSuccess) {
                            pc.onSuccess(inAppPurchaseData);
                        } else {
                            // A successful Google-side result means the failure came from the API
                            // side, so that error is reported; otherwise the Google-side error is.
                            if (googleResponseErrorData.isSuccess()) pc.onFailure(apiResponseErrorData);
                            else pc.onFailure(googleResponseErrorData);
                        }
                    }
                });
                if (!p.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(p.getPurchaseToken())
                                    .build();
                    // Acknowledgement starts right after verification is started, without waiting
                    // for it, and its result is ignored. Already acknowledged purchases are
                    // skipped.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, e -> {
                    });
                }
            } else if (p.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                if (pc != null) {
                    byte[] bytes = {};
                    byte[] key = {104, 62};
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
                    // A pending purchase is reported as kind 6 and gets neither verification nor
                    // acknowledgement.
                    pc.onFailure(new NodeData(6, 0, message));
                }
            }
            // Purchases in any other state report nothing, but the slot is still cleared.
            pendingPurchaseCallback = null;
        }
    }

    /**
     * errorData is null on success; result carries a value only for SKU queries, and
     * ensureConnection always passes null.
     */
    public abstract static class ResultCallback {
        public abstract void onResult(boolean success, NodeData errorData, Object result);
    }
}
