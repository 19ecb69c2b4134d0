package commodity;

import org.json.JSONObject;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * A product of the recharge list: its store id (under the several names its callers read it by),
 * what it gives, its price and texts, and the extra JSON the server attaches.
 */
public class CommodityItem {

    public String id = "";
    public String itemId = "";
    public String productId = "";
    public String sku = "";
    public String skuId = "";
    public String type = "";
    public String name = "";
    public String title = "";
    public String subtitle = "";
    public String imageUrl = "";
    /** The product's place in the list and its coin count, as text. */
    public String index = "0";
    public String count = "0";
    /** The percentage off, as text, and the colour scheme of its badge. */
    public String discount = "";
    public String colorType = "";
    /** The coins the product gives. */
    public String gold = "";
    public int amount;
    /** The price as the server states it, with its description. */
    public String money = "";
    public String moneyDesc = "";
    /** The price shown: the store's localized price once known. */
    public String price = "";
    public String priceText = "";
    public String currency = "";
    /** True once price holds the store's price rather than the server's. */
    public boolean priceResolved;
    public JSONObject extra;

    /** Reads a product from the server's JSON; the store id fills every name it goes by. */
    public static CommodityItem fromJson(JSONObject object) {
        CommodityItem item = new CommodityItem();
        if (object == null) {
            return item;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        String storeId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.id = storeId;
        item.itemId = storeId;
        item.productId = storeId;
        item.sku = storeId;
        item.skuId = storeId;
        item.type = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.name = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.title = item.name;
        item.subtitle = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.imageUrl = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.amount = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        item.gold = String.valueOf(item.amount);
        item.count = item.gold;
        item.money = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.moneyDesc = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.price = item.money;
        item.priceText = item.money;
        item.currency = item.moneyDesc;
        item.discount = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.colorType = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.extra = object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        return item;
    }
}
