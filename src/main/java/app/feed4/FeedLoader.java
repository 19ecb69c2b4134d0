/*
 * Loads pages of CommodityItem entries over HTTP and keeps the latest page per item type in shared
 * fields. refresh picks which requests to send from the session state and supported channels. Each
 * response callback passes a successful page to applyResult, which copies SKU prices into unpriced
 * items and stores the page in firstList or secondList according to BasePayManager.isVersion360.
 * listForType reads those fields back, so it returns null or an older page until a response has
 * arrived, while a separate user-info response may replace config.
 */
package app.feed4;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;

import codec.StringDecoder;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;

import codec.DecoderHolder;

import app.util5.EventCallback;

import callback.ResultCallback;

import app.net5.ItemPage;
import app.net5.RechargeApiRequest;
import app.net5.LiveApiRequest;

import app.session4.SessionManager;

import app.pay.BasePayManager;

import commodity.CommodityItem;
import commodity.SkuDetail;

import app.user.UserInfoRequest;

import app.log.FileLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

public class FeedLoader {
    /**
     * Page stored by applyResult for types that isVersion360 rejects, and returned by listForType
     * for types that isOkCode accepts.
     */
    public ItemPage firstList;
    /**
     * Page stored for types that isVersion360 accepts.
     */
    public ItemPage secondList;
    /**
     * Set only by the user-info response in refresh when it reports code 1 with a CommodityItem;
     * otherwise keeps its previous value.
     */
    public CommodityItem config;

    /**
     * The argument is not kept, and Holder passes null.
     */
    public FeedLoader(ChatUtils ignored) {}

    /**
     * isOkCode is checked before isVersion360, so a type accepted by both maps to firstList. A
     * type accepted by neither gives null, as does a type whose page has not loaded yet.
     */
    public ItemPage listForType(int type) {
        if (BasePayManager.isOkCode(type)) {
            return firstList;
        } else if (BasePayManager.isVersion360(type)) {
            return secondList;
        }
        return null;
    }

    /**
     * Shared instance, created when Holder is first accessed, per Java class initialization rules.
     */
    public static class Holder {
        public static FeedLoader instance = new FeedLoader(null);
    }

    /**
     * The callback always receives true as its first argument; the page is null when loading failed.
     */
    public void refresh(final ResultCallback<Boolean, ItemPage> callback) {

        // Without a customized session the method only logs and returns, so no request is sent and
        // the callback is never invoked.
        if (!SessionManager.instance.isCustomized()) {
            // Each byte is XORed with the key, alternating between its two bytes, and the result
            // is read as UTF-8 for the log line; the same pattern recurs below.
            byte[] data = {};
            byte[] key = {-9, -35};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged("kewl-LogNoTag", new String(data, charset));
            return;
        }
        byte[] data = {};
        byte[] key = {27, -65};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged("kewl-LogNoTag", new String(data, charset));
        // When channel 300 is supported, only the recharge request is sent and the live requests
        // below are skipped.
        if (BasePayManager.isSupportedChannel(300)) {
            EventCallback callbackServer = new EventCallback() {
                @Override
                public void onEvent(int code, Object obj) {
                    StringBuilder builder = new StringBuilder();
                    byte[] prefix = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    ChatUtils.appendDecodedValue(decoder, prefix, new byte[]{}, builder, code);
                    FileLogger.logTagged("kewl-LogNoTag",
                            builder.append(decoder.decode(new byte[]{},
                            new byte[]{})).append(obj).toString());
                    // Success needs both code 1 and an ItemPage payload. Any other code or payload
                    // reports a null page, still with true as the first argument.
                    if (code == 1 && obj instanceof ItemPage) {
                        ItemPage itemPage = (ItemPage) obj;
                        FileLogger.logTagged("kewl-LogNoTag",
                                decoder.decode(new byte[]{}, new byte[]{}));
                        // Passing null SKU details means only items already marked priceResolved
                        // end up with a price, and the page is stored whatever its prices.
                        applyResult(300, itemPage, null);

                        if (null != callback) {
                            callback.onResult(true, itemPage);
                        }
                    } else {
                        if (null != callback) {
                            callback.onResult(true, null);
                        }
                        FileLogger.logTagged("kewl-LogNoTag",
                                decoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            };
            RechargeApiRequest request = new RechargeApiRequest(300, callbackServer, false);

            HttpManager.getInstance().send(request);
            return;
        }
        // Past the channel 300 check, the type 1 list is always requested, and the type 360 list
        // too when that channel is supported.
        EventCallback callback1 = new EventCallback() {
            @Override
            public void onEvent(int code, Object obj) {
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringDecoder decoder = DecoderHolder.decoder;
                ChatUtils.appendDecodedValue(decoder, prefix, new byte[]{}, builder, code);
                FileLogger.logTagged("kewl-LogNoTag",
                        builder.append(decoder.decode(new byte[]{},
                        new byte[]{})).append(obj).toString());
                if (code == 1 && obj instanceof ItemPage) {
                    ItemPage itemPage = (ItemPage) obj;
                    FileLogger.logTagged("kewl-LogNoTag",
                            decoder.decode(new byte[]{}, new byte[]{}));
                    applyResult(1, itemPage, null);

                    if (null != callback) {
                        callback.onResult(true, itemPage);
                    }
                } else {
                    if (null != callback) {
                        callback.onResult(true, null);
                    }
                    FileLogger.logTagged("kewl-LogNoTag",
                            decoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        };
        final LiveApiRequest request = new LiveApiRequest(1, callback1);

        HttpManager.getInstance().send(request);
        // On this path the callback can run twice, once per LiveApiRequest, in whatever order the
        // responses arrive, so callers cannot assume a single call or a fixed order.
        if (BasePayManager.isSupportedChannel(360)) {

            EventCallback callback2 = new EventCallback() {
                @Override
                public void onEvent(int code, Object obj) {
                    StringBuilder builder = new StringBuilder();
                    byte[] prefix = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    ChatUtils.appendDecodedValue(decoder, prefix, new byte[]{}, builder, code);
                    FileLogger.logTagged("kewl-LogNoTag",
                            builder.append(decoder.decode(new byte[]{},
                            new byte[]{})).append(obj).toString());

                    if (code == 1 && obj instanceof ItemPage) {
                        ItemPage itemPage = (ItemPage) obj;

                        FileLogger.logTagged("kewl-LogNoTag",
                                decoder.decode(new byte[]{}, new byte[]{}));
                        applyResult(360, itemPage, null);

                        if (null != callback) {
                            callback.onResult(true, itemPage);
                        }
                    } else {
                        if (null != callback) {
                            callback.onResult(true, null);
                        }
                        FileLogger.logTagged("kewl-LogNoTag",
                                decoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            };
            LiveApiRequest request2 = new LiveApiRequest(360, callback2);

            HttpManager.getInstance().send(request2);

            // This response only updates config and never calls the caller's callback.
            UserInfoRequest userInfoRequest = new UserInfoRequest(new EventCallback() {
                @Override
                public void onEvent(int code, Object obj) {
                    if (code == 1 && obj instanceof CommodityItem) {
                        config = (CommodityItem) obj;
                    }
                }
            });
            HttpManager.getInstance().send(userInfoRequest);
        }
    }

    /**
     * Fills in item prices from the given SKU details (may be null) and stores the page for its type.
     */
    public void applyResult(int type, ItemPage itemPage, Collection<SkuDetail> skuDetails) {
        // A null page changes nothing, leaving the page already stored for the type in place.
        if (itemPage == null) {
            return;
        }
        boolean is360 = BasePayManager.isVersion360(type);

        if (is360) {
            List<CommodityItem> items = itemPage.items;
            if (items != null) {
                // Counted before the loop, so null entries are included in the logged size.
                int size = items.size();
                for (CommodityItem data : itemPage.items) {
                    if (data == null) {
                        continue;
                    }
                    String price;
                    // An already resolved item keeps its price even when new SKU details are
                    // passed, so each item's price is set at most once.
                    if (data.priceResolved) {
                        price = data.price;
                    } else if (skuDetails != null && !skuDetails.isEmpty()) {
                        price = null;
                        // The loop has no break, so when several SKUs share a productId the last
                        // one wins. For example, SKUs (p1, "1.99") then (p1, "2.49") give "2.49".
                        // TextUtils.equals also treats two null ids as equal.
                        for (SkuDetail skuDetail : skuDetails) {
                            if (skuDetail != null && TextUtils.equals(skuDetail.productId, data.productId)) {
                                price = skuDetail.price;
                            }
                        }
                    } else {
                        price = null;
                    }
                    // A missing or empty price leaves the item unresolved, so a later call with
                    // SKU details can still fill it.
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    data.price = price;
                    data.priceResolved = true;
                }
                StringBuilder sb = new StringBuilder();
                byte[] message = {};
                byte[] key = {-55, -99};
                int index = 0;
                int keyIndex = 0;
                while (index < message.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    message[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ViewUtils.logBuilt(sb, new String(message, charset), size, "kewl-LogNoTag");
            }
            // Stored even when items is null, replacing any earlier page of this kind.
            secondList = itemPage;
        } else {
            List<CommodityItem> items = itemPage.items;
            int size;
            if (items != null) {
                size = items.size();
                for (CommodityItem data : itemPage.items) {
                    if (data == null) {
                        continue;
                    }
                    String price;
                    if (data.priceResolved) {
                        price = data.price;
                    } else if (skuDetails != null && !skuDetails.isEmpty()) {
                        price = null;
                        for (SkuDetail skuDetail : skuDetails) {
                            if (skuDetail != null && TextUtils.equals(skuDetail.productId, data.productId)) {
                                price = skuDetail.price;
                            }
                        }
                    } else {
                        price = null;
                    }
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    data.price = price;
                    data.priceResolved = true;
                }
            } else {
                // With no item list the logged size is 0; unlike the 360 branch, the log line is
                // still written.
                size = 0;
            }
            StringBuilder sb = new StringBuilder();
            byte[] message = {};
            byte[] key = {-41, 95};
            int index = 0;
            int keyIndex = 0;
            while (index < message.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.logBuilt(sb, new String(message, charset), size, "kewl-LogNoTag");
            // Every type that isVersion360 rejects lands here, so responses for different such
            // types overwrite one another.
            firstList = itemPage;
        }
    }
}
