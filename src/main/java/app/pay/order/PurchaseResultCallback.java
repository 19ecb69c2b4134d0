/*
 * Another shared-field callback: each method casts the three Object fields to its own types.
 * onResult handles the server reply to order creation. It either reports success, stores the
 * payload and server order id on the PayResponse and calls purchase on the listener, or reports
 * one of the 15001, 15003 or 15004 failures. onPurchaseFlowResult handles a billing flow result
 * for a recharge screen. It shows a toast, and on success notifies the recharge callback, logs a
 * purchase event, marks the session profile and notifies session listeners.
 */
package app.pay.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.galvatix.money.huawei.HWCreateServerOrderResult;
import com.galvatix.money.huawei.HWOrderData;
import com.galvatix.money.huawei.HWPayload;
import com.galvatix.money.huawei.HuaweiPaymentManager;
import com.lorvavan.live.R;

import app.ad.Profile;
import app.billing2.PurchaseFlowListener;
import app.billing2.PurchaseFlowResult;
import app.context.AppGlobals;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.listener.RechargeListener;
import app.live.config.ToastUtils;
import app.net5.RequestApi;
import app.payment.PurchaseListener;
import app.pay.PayResponse;
import recharge.RechargeFragment;
import app.session4.SessionManager;
import app.util3.LaunchTracker;
import app.ui3.ParcelableRecord;
import analytics.PurchaseTracker;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public final class PurchaseResultCallback implements RequestApi.ResultCallback, PurchaseFlowListener {

    /**
     * The fields hold the manager, PayResponse and listener for onResult, or the fragment, record
     * and SkuDetails for onPurchaseFlowResult.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public PurchaseResultCallback(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onResult(int i, Object response) {
        HuaweiPaymentManager huaweiPaymentManager = (HuaweiPaymentManager) this.first;
        PayResponse payResponse = (PayResponse) this.second;
        PurchaseListener purchaseListener = (PurchaseListener) this.third;

        // transId is cleared first, so every outcome below, success or failure, leaves it cleared.
        huaweiPaymentManager.transId = "";
        // A null reply, or one whose toString is empty, reports 15001 and nothing is parsed.
        if (response != null && !TextUtils.isEmpty(response.toString())) {
            HWCreateServerOrderResult hWCreateServerOrderResult = null;
            Gson gson = new Gson();
            // A parse exception is swallowed and leaves the result null. A code-1 reply then ends
            // in 15004, and any other code reports status 0.
            try {
                hWCreateServerOrderResult = gson.fromJson(response.toString(), HWCreateServerOrderResult.class);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            // The listener check comes before the result code, so a missing listener reports 15003
            // even for a code-1 reply.
            if (purchaseListener == null) {
                decode(new byte[]{}, new byte[]{-52, 33}, 35);
                huaweiPaymentManager.reportFailure(1, 15003, 15003, 0L, 0L, null, payResponse);
            } else if (i == 1) {
                // extraJson is cleared and success reported before the parsed body is checked, so
                // a code-1 reply with no body still reports success and then 15004.
                huaweiPaymentManager.payContext.extraJson = null;
                huaweiPaymentManager.reportSuccess(true, 0L, 0L, 0L, 0L, null, payResponse);
                if (hWCreateServerOrderResult != null) {
                    HWOrderData orderData = hWCreateServerOrderResult.getData();
                    if (orderData != null) {
                        // The payload is stored even when null. The server order id is parsed only
                        // from a non-null payload and is left unchanged otherwise.
                        payResponse.setPayLoad(orderData.getPayload());
                        if (orderData.getPayload() != null) {
                            HWPayload hWPayload = new HWPayload(orderData.getPayload());
                            payResponse.setServerOrderID(hWPayload.mServerOrderID);
                        }
                    }
                    // purchase is called even when getData returned null, with no payload written
                    // to the PayResponse.
                    purchaseListener.purchase(false, payResponse);
                } else {
                    decode(new byte[]{}, new byte[]{-110, -105}, 42);
                    huaweiPaymentManager.reportFailure(1, 15004, 15004, 0L, 0L, null, payResponse);
                }
            } else {
                // Example: a non-1 reply parsed with status 7 reports 15003 with 7 as the extra
                // code, and an unparsed reply reports 0.
                long resCode = hWCreateServerOrderResult != null ? hWCreateServerOrderResult.status : 0;
                decode(new byte[]{}, new byte[]{1, 28}, 39);
                huaweiPaymentManager.reportFailure(1, 15003, 15003, resCode, 0L, null, payResponse);
            }
        } else {
            decode(new byte[]{}, new byte[]{8, 80}, 37);
            huaweiPaymentManager.reportFailure(1, 15001, 15001, 0L, 0L, null, payResponse);
        }

    }

    @Override // app.billing2.PurchaseFlowListener
    public void onPurchaseFlowResult(PurchaseFlowResult result) {
        RechargeFragment rechargeFragment = (RechargeFragment) this.first;
        ParcelableRecord parcelableRecord = (ParcelableRecord) this.second;
        SkuDetails skuDetails = (SkuDetails) this.third;

        String argType = RechargeFragment.ARG_TYPE;
        // Nothing happens, not even a toast, once the fragment's activity is no longer alive.
        if (rechargeFragment.isActivityAlive()) {
            // Only responseCode 0 follows the success path. Any other value just shows the failure
            // toast.
            if (result.responseCode == 0) {
                ToastUtils.showToastRes(rechargeFragment.activity, R.string.bhm, 0);
                RechargeListener callback = rechargeFragment.callback;
                if (callback != null) {
                    callback.onRechargeSuccess();
                }
                // The event is logged only when a record is given and skuDetails is a SkuDetails,
                // which rules out null. The record's coverUrl is sent as the item id.
                if (parcelableRecord != null) {
                    AppGlobals.Settings2 settings = AppGlobals.settings;
                    String contentId = parcelableRecord.coverUrl;
                    Objects.requireNonNull(settings);
                    if (skuDetails instanceof SkuDetails) {
                        String eventTag = PurchaseTracker.TAG;
                        String priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                        long originalPriceAmountMicros = skuDetails.getOriginalPriceAmountMicros();
                        double price;
                        // Price comes only from a positive original amount in micros. Zero or a
                        // negative amount uses a fallback currency and 0.0.
                        if (originalPriceAmountMicros > 0L) {
                            try {
                                BigDecimal micros = new BigDecimal(originalPriceAmountMicros);
                                // The micros are scaled by two factors parsed from decoded text. A
                                // factor that is not a valid number throws NumberFormatException
                                // into the catch.
                                BigDecimal scaled = micros.multiply(new BigDecimal(decode(new byte[]{}, new byte[]{79, 112}, 6)));
                                // rounding mode 4 is ROUND_HALF_UP
                                price = scaled.multiply(new BigDecimal(decode(new byte[]{}, new byte[]{-20, -93}, 4))).setScale(2, 4).doubleValue();
                            } catch (NumberFormatException | NullPointerException e) {
                                // On failure the currency is replaced and the price reset to 0.0,
                                // so the event is still logged.
                                priceCurrencyCode = decode(new byte[]{}, new byte[]{26, 43}, 3);
                                e.printStackTrace();
                                price = 0.0;
                            }
                        } else {
                            priceCurrencyCode = decode(new byte[]{}, new byte[]{111, 6}, 3);
                            price = 0.0;
                        }
                        // Price and currency go both into params, which also carries the item id,
                        // and into the Bundle, which does not.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put(PurchaseTracker.VALUE_PARAM, price);
                        params.put(PurchaseTracker.CURRENCY_PARAM, priceCurrencyCode);
                        params.put(PurchaseTracker.ITEM_ID_PARAM, contentId);
                        Bundle bundle = new Bundle();
                        byte[] valueKey = {};
                        StringDecoder decoder = DecoderHolder.decoder;
                        bundle.putDouble(decoder.decode(valueKey, new byte[]{}), price);
                        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), priceCurrencyCode);
                        LaunchTracker.getInstance(AppGlobals.getContext())
                                .logEvent(decoder.decode(new byte[]{}, new byte[]{}), params, bundle);
                    }
                }
                // Runs on every success, even without a record. A missing profile only skips the
                // type change.
                Profile profile = SessionManager.instance.getSession().profile;
                if (profile != null) {
                    profile.type = 1;
                }
                // Listeners are notified with 20 after the profile type is set to 1, so they see
                // the new type.
                SessionManager.instance.notifyListeners(20);
            } else {
                ToastUtils.showToastRes(rechargeFragment.activity, R.string.bhl, 0);
            }
        }
    }

    // Decodes an obfuscated string by XOR-ing the data with the repeating key.
    private static String decode(byte[] data, byte[] key, int length) {
        // Same in-place XOR as the other decode helpers. It changes the passed array and stops at
        // the shorter of length and data.length.
        int k = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
