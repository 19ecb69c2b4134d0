/*
 * Turns a purchased SKU's price into a two-decimal amount and reports it, with its currency and
 * any matching catalog item id, through LaunchTracker. The amount and currency come from one of
 * three branches: a parsed price, a price that fails to parse, or an empty price. Both failure
 * branches set the amount to 0 and replace the currency, so an event is still sent. The catalog
 * lookup goes through the FeedLoader singleton for the current flavor version, and its failures
 * are swallowed. The log tag and parameter keys are set once in the static block when the class is
 * first loaded.
 */
package analytics;

import android.os.Bundle;
import android.text.TextUtils;

import app.context.AppGlobals;
import app.feed4.FeedLoader;
import app.log.FileLogger;
import app.net5.ItemPage;
import app.pay.VersionHelper;
import app.text.UiHelper;
import app.util3.LaunchTracker;

import codec.DecoderHolder;
import codec.StringDecoder;

import commodity.CommodityItem;
import commodity.SkuDetail;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PurchaseTracker {
    public static final String TAG;
    public static final String VALUE_PARAM;
    public static final String CURRENCY_PARAM;
    public static final String ITEM_ID_PARAM;

    /**
     * dollar and currency are assigned on every branch below, so the event always carries a value
     * under both keys.
     */
    public static void reportPurchase(String logPrefix, SkuDetail config) {
        double dollar;
        String currency = config.priceCurrencyCode;
        String price = config.price;
        if (!TextUtils.isEmpty(price)) {
            try {
                // Text that is not a plain decimal number makes this constructor throw
                // NumberFormatException, which the catch below handles.
                BigDecimal pVal = new BigDecimal(config.price);
                StringDecoder decoder = DecoderHolder.instance;
                BigDecimal rateVal = new BigDecimal(decoder.decode(new byte[]{}, new byte[]{-58, 68}));
                // The price is multiplied by two decoded factors, then rounded half up to two
                // places; for example, a product of 4.995 becomes 5.00.
                BigDecimal dollarVal = pVal.multiply(rateVal).multiply(new BigDecimal(decoder.decode(new byte[]{}, new byte[]{})))
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                dollar = dollarVal.doubleValue();
                FileLogger.logTagged(TAG, logPrefix + decoder.decode(new byte[]{}, new byte[]{}) + dollarVal.doubleValue());
            } catch (NumberFormatException | NullPointerException ex) {
                dollar = 0D;
                StringDecoder decoder = DecoderHolder.instance;
                currency = decoder.decode(new byte[]{}, new byte[]{});
                ex.printStackTrace();
                StringBuilder builder = UiHelper.newBuilderFrom(logPrefix);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, price);
                FileLogger.logTagged(TAG, builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(ex.getMessage()).toString());
            }
        } else {
            dollar = 0D;
            byte[] currencyData = {};
            byte[] currencyMask = {126, 11};
            // The XOR loop walks the two mask bytes in turn, resetting the mask index to 0 after
            // index 1.
            for (int index = 0, maskIndex = 0; index < currencyData.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                currencyData[index] ^= currencyMask[maskIndex];
            }
            currency = new String(currencyData, StandardCharsets.UTF_8);
            StringBuilder builder = UiHelper.newBuilderFrom(logPrefix);
            byte[] messageData = {};
            byte[] messageMask = {87, 21};
            for (int index = 0, maskIndex = 0; index < messageData.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                messageData[index] ^= messageMask[maskIndex];
            }
            UiHelper.logToFile(builder, new String(messageData, StandardCharsets.UTF_8), TAG);
        }

        // The map goes to the generic event logger, while the Bundle below carries the same amount
        // and currency under separately decoded keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put(VALUE_PARAM, dollar);
        params.put(CURRENCY_PARAM, currency);

        CommodityItem item = null;
        try {
            // Any exception from the lookup is swallowed, including one from an item whose
            // productId is null; item then stays null and ITEM_ID_PARAM is left out of the map.
            ItemPage page = FeedLoader.Holder.instance.listForType(VersionHelper.getFlavorVersion());
            if (page != null && page.items != null && page.items.size() > 0) {
                for (CommodityItem i : page.items) {
                    // The first item whose productId matches is used, and any later duplicates are
                    // ignored.
                    if (i.productId.equals(config.productId)) {
                        item = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        if (item != null) {
            params.put(ITEM_ID_PARAM, item.itemId);
        }
        Bundle facebookParams = new Bundle();
        StringDecoder decoder = DecoderHolder.instance;
        facebookParams.putDouble(decoder.decode(new byte[]{}, new byte[]{}), dollar);
        facebookParams.putString(decoder.decode(new byte[]{}, new byte[]{}), currency);

        LaunchTracker
                .getInstance(AppGlobals.getContext())
                .logEvent(decoder.decode(new byte[]{}, new byte[]{}), params, facebookParams
                );
    }

    static {
        // Runs once when the class loads, so every public key is set before reportPurchase can
        // read it.
        StringDecoder decoder = DecoderHolder.instance;
        TAG = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        VALUE_PARAM = decoder.decode(new byte[]{}, new byte[]{});
        CURRENCY_PARAM = decoder.decode(new byte[]{}, new byte[]{});
        ITEM_ID_PARAM = decoder.decode(new byte[]{}, new byte[]{});
    }
}
