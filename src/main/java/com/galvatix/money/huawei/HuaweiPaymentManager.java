/*
 * Drives an in-app purchase. createOrder records the order on the session tracker, gathers a
 * request key, a config value and a client id derived from the device, and sends a PayOrderRequest
 * whose callback is a PurchaseResultCallback. All three report methods fill the one shared
 * ReportParameter and hand it to the status listener, so each report starts from whatever fields
 * the previous report left. HWCreateOrderCallback reads mainHandler, goldGranter and lastErrorCode
 * from this object.
 */
package com.galvatix.money.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.galvatix.money.SessionTracker;
import com.galvatix.money.pay.base.ReportParameter;
import com.galvatix.money.pay.listener.PayStatusListner;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

import app.net5.ItemPage;

import app.pay.order.PurchaseResultCallback;
import app.pay.order.CallbackForwarder;
import app.pay.order.PayOrderRequest;

import app.events.RoomEventListener;

import app.payment.PurchaseListener;

import app.context.AppGlobals;

import app.feed4.FeedLoader;

import app.text.ConvertHelper;

import app.pay.PayResponse;

/**
 * 华为渠道内购实际实现
 * Huawei channel internal purchase actual implementation
 */
public class HuaweiPaymentManager {
    /**
     * Stays null when the constructor is given a null tracker, and createOrder then returns -1 at
     * once.
     */
    public final SessionTracker payContext;

    public final android.os.Handler            mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public String            extra;
    public String            transId;

    public final ReportParameter     reportParam;
    public       PayStatusListner    statusListener;
    public       RoomEventListener goldGranter;
    /**
     * HWCreateOrderCallback passes this as ecode3 in its failure reports. It starts at 0 and
     * nothing in this class changes it.
     */
    public int lastErrorCode = 0;


    /**
     * Failure reports use type 0 and are keyed by the order's product id. When reportParam or
     * statusListener is null they are dropped silently.
     */
    public void reportFailure(int etype, long ecode1, long ecode2, long ecode3, long ecode4, String rmsg, PayResponse order) {
        if (reportParam == null || statusListener == null) {
            return;
        }
        reportParam.setEtype(etype);
        reportParam.setType(0);
        reportParam.setEcode1(ecode1);
        reportParam.setEcode2(ecode2);
        reportParam.setEcode3(ecode3);
        reportParam.setEcode4(ecode4);
        reportParam.setRmsg(null);
        // order must not be null here, because a null order throws NullPointerException.
        reportParam.setPendingorderId(order.getProductId());
        statusListener.reporteData(order.getProductId(), reportParam);
    }

    /**
     * Success reports use type -1 and set succ, but they do not set etype. etype therefore keeps
     * whatever an earlier report left in the shared ReportParameter.
     */
    public void reportSuccess( boolean succ,long ecode1, long ecode2, long ecode3, long ecode4, String rmsg, PayResponse order) {

        if (reportParam == null || statusListener == null) {
            return;
        }
        reportParam.setType(-1);
        reportParam.setEcode1(ecode1);
        reportParam.setEcode2(ecode2);
        reportParam.setSucc(succ);
        reportParam.setEcode3(ecode3);
        reportParam.setRmsg(null);
        reportParam.setEcode4(ecode4);
        reportParam.setPendingorderId(order.getProductId());
        statusListener.reporteData(order.getProductId(), reportParam);
    }

    /**
     * Payment-result reports use type 1 and are keyed by skuId rather than a product id. They
     * store the raw payment result and leave the pending order id as before.
     */
    public final void reportPaymentResult(boolean succ,String skuId,Object paymentResult , int etype, long ecode1, long ecode2, long ecode3, long ecode4, String emsg, String rmsg) {
        if (reportParam == null || statusListener == null) {
            return;
        }
        reportParam.setEtype(etype);
        reportParam.setSkuId(skuId);
        reportParam.setPaymentResult(paymentResult);
        reportParam.setType(1);
        reportParam.setEcode1(ecode1);
        reportParam.setEcode2(ecode2);
        reportParam.setSucc(succ);
        reportParam.setEcode3(ecode3);
        reportParam.setEmsg(null);
        reportParam.setRmsg(null);
        reportParam.setEcode4(ecode4);
        statusListener.reporteData(skuId,reportParam);
    }

    /**
     * The two booleans reach only the SessionTracker that is built when track is null.
     */
    public HuaweiPaymentManager(SessionTracker track, RoomEventListener granter, boolean i, boolean j, PayStatusListner listner) {
        this.payContext = track;
        this.goldGranter = granter;
        this.statusListener = listner;
        // 未传入时只为上报创建一个临时的 tracker, 字段本身保持为 null
        if (track == null) {
            // Each byte is XORed with a two-byte key that repeats along the array, and the result
            // is read as UTF-8 to make the tracker's name.
            byte[] nameBytes = {};
            byte[] nameKey = {-45, 13};
            for (int idx = 0, k = 0; idx < nameBytes.length; idx++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                nameBytes[idx] ^= nameKey[k];
            }
            String name = new String(nameBytes, StandardCharsets.UTF_8);
            // Only the local parameter is replaced, so payContext stays null while the status
            // listener receives this temporary tracker.
            track = new SessionTracker(-1, name, System.currentTimeMillis(), i, j);
        }
        reportParam = new ReportParameter();
        // statusListener is used without a null check here, so a null listener makes construction
        // throw.
        statusListener.setGPBillingReporter(track);
    }

    /**
     * Returns -1 when the tracker, order or param is missing or the product id is empty. Returns
     * -10 when the decoded request key is empty, and 0 once the request is handed to HttpManager.
     * transId and extra are overwritten even when the call returns early.
     */
    public int createOrder(PayResponse order, HuaweiParameter param, String currAccountName, String skuName, PurchaseListener consumeCallback) {
        transId = currAccountName;
        extra = skuName;

        if (payContext == null || order == null || param == null) {
            return -1;
        }

        payContext.markAttempt(5);
        // These session fields are assigned before the product id check, so they are set even when
        // that check fails.
        payContext.platform = param.getMoney();
        payContext.appVersion = param.getCoins();
        payContext.channel = order.getCurrency();
        payContext.appName = order.getProductId();

        if (TextUtils.isEmpty(order.getProductId())){
            reportFailure(1, 15002, 15002, 0, 0, null, order);
            return -1;
        }

        PurchaseResultCallback mCrOrderCallback = new PurchaseResultCallback(this, order, consumeCallback);

        StringDecoder stringCodec = DecoderHolder.decoder;
        String requestKey = stringCodec.decode(new byte[] {}, new byte[] {});
        // The config value is the nextCursor of the feed page of type 360. When the page or its
        // cursor is null, a decoded default is used instead.
        ItemPage entry = FeedLoader.Holder.instance.listForType(360);
        String configValue;
        if (entry == null) {
            configValue = stringCodec.decode(new byte[] {}, new byte[] {});
        } else {
            configValue = entry.nextCursor;
            if (configValue == null) {
                configValue = stringCodec.decode(new byte[] {}, new byte[] {});
            }
        }

        StringBuilder builder = new StringBuilder();
        Context context = AppGlobals.getContext();
        int deviceNumber = 0;
        try {
            // The event string is parsed as base 16 and narrowed to int, which keeps the low 32
            // bits. For example, "1ffffffff" gives -1. A null, non-hex or over-64-bit string
            // leaves 0.
            deviceNumber = (int) Long.parseLong(CommonsSDK.getEvent(context), 16);
        } catch (Exception e) {
            // 解析失败时使用 0
        }
        String clientId = ConvertHelper.appendIntString(builder, deviceNumber, "");
        String currency = order.getCurrency();

        // Uses the same repeating-key XOR as the constructor, with its own key, to build the tag
        // sent in the request.
        byte[] tagBytes = {};
        byte[] tagKey = {89, -9};
        for (int idx = 0, k = 0; idx < tagBytes.length; idx++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[idx] ^= tagKey[k];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);

        String productId = order.getProductId();
        int mReturnCode;
        // 参数校验
        if (TextUtils.isEmpty(productId)) {
            mReturnCode = -1;
        } else if (TextUtils.isEmpty(requestKey)) {
            mReturnCode = -2;
        } else {
            // The forwarder is built around mCrOrderCallback and given to the request as its
            // callback.
            CallbackForwarder mCallback = new CallbackForwarder(mCrOrderCallback);
            PayOrderRequest mCrOrderRequest = new PayOrderRequest(clientId, configValue, currency, tag,
                    productId, requestKey, transId, skuName, mCallback);
            HttpManager.getInstance().send(mCrOrderRequest);
            // 0 means only that the request was passed to HttpManager, not that the order
            // succeeded.
            mReturnCode = 0;
        }

        // Every nonzero validation code becomes -10, so callers cannot tell a missing product id
        // from a missing request key.
        if (mReturnCode != 0) {
            return -10;
        }
        return 0;
    }
}
