package app.api;

import codec.DecoderHolder;
import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import product.ItemParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the first-charge offer's products. The callback gets 1 and the list of products (ItemParsers) on
 * success, 2 on failure.
 */
public class ProductListRequest extends SessionManager.ApiRequest {

    public ProductListRequest(EventCallback eventCallback) {
        super(true);
        this.addHashSign = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            List<ItemParser> products = new ArrayList<>();
            JSONObject data = jsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            JSONArray list = data == null ? null : data.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    ItemParser product = new ItemParser();
                    product.skuId = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    product.amount = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    product.price = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    product.discount = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    product.selected = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    product.iconUrl = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    product.tagImageUrl = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    products.add(product);
                }
            }
            payload = products;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
