/*
 * Requests a list of bulletins for an app id and channel and converts the reply into a
 * BillingResponse. The constructor stores the query values, and getUrl and getExtraParams build
 * the call from them. parseErrorCode later turns the response text into the payload, wrapping each
 * bulletin in its own ListItem. A null callback is replaced with a NoopCallback, so the request
 * always has one.
 */
package app.net.request2;

import android.text.TextUtils;

import app.billing.BillingResponse;
import app.card.model.ListItem;
import app.feed2.LiveBulletin;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import codec.StringDecoder;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends SessionManager.ApiRequest {
    public String appId;
    public String channel;
    /**
     * Only the value 1 changes the request: it adds three more parameters in getExtraParams.
     */
    public int source;

    /**
     * Passes false to the base constructor and marks the request as signed.
     */
    public InfoRequest(String appId, String channel, int source, EventCallback callback) {
        super(false);
        this.appId = appId;
        this.channel = channel;
        this.source = source;
        isSlow = false;
        signed = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    /**
     * Returns 1 with a BillingResponse in payload when the reply parses, and otherwise returns 2
     * with payload set to null; no status code is checked here.
     */
    @Override
    public int parseErrorCode(String res) {
        BillingResponse billingResponse = null;
        if (!TextUtils.isEmpty(res)) {
            try {
                billingResponse = new BillingResponse();
                JSONObject data = new JSONObject(res);
                byte[] keyBytes = {118, -105, 102, -105};
                byte[] mask = {18, -10};
                StringDecoder decoder = DecoderHolder.decoder;
                // The reply's fields sit in one nested object. getJSONObject throws if that object
                // is missing, which discards the partly built response.
                data = data.getJSONObject(decoder.decode(keyBytes, mask));
                // These getInt calls make both fields mandatory: a missing or non-numeric value
                // throws, and the result becomes null.
                data.getInt(decoder.decode(new byte[]{}, new byte[]{}));
                data.getInt(decoder.decode(new byte[]{}, new byte[]{}));
                data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                data.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0L);
                data.optInt(decoder.decode(new byte[]{}, new byte[]{}));

                billingResponse.responseCode = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));

                data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

                // The same tag is copied onto every bulletin in the list.
                String tag = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray array = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                ArrayList<LiveBulletin> bulletins = new ArrayList<>();
                ArrayList<app.card.model.ListItem> skuDetails = new ArrayList<>();
                // A missing or empty array is not an error: both lists stay empty and the reply
                // still returns 1.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each bulletin gets its own ListItem with index 1, so skuDetails and
                        // purchases keep the same length and order; three array entries give three
                        // of each.
                        app.card.model.ListItem skuDetail = new app.card.model.ListItem();
                        skuDetail.index = 1;
                        LiveBulletin bulletin = LiveBulletin.create(array.optJSONObject(i));
                        bulletin.extraTag = tag;
                        bulletins.add(bulletin);
                        skuDetail.children.add(bulletin);
                        skuDetails.add(skuDetail);
                    }
                }
                billingResponse.purchases = bulletins;
                billingResponse.skuDetails = skuDetails;
            } catch (JSONException e) {
                e.printStackTrace();
                billingResponse = null;
            }
        }
        // payload is overwritten on every call, and is null on failure.
        payload = billingResponse;
        if (billingResponse != null) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bs = {};
        byte[] key = {26, 55};
        // XOR the bytes with the repeating key to get the path
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return NetConfig.getBaseUrl() + new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * appId and channel are always sent. The shared common parameters are added last, so they
     * replace any earlier entry with the same key.
     */
    @Override
    public Map getExtraParams() {

        Map<String, String> map = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), channel);
        // With source 1, the source value, the platform id and a fixed decoded pair are added; any
        // other source sends only the two base entries.
        if (source == 1) {
            map.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(source));
            map.put(decoder.decode(new byte[]{}, new byte[]{}), HertzCommonFlavor.getPlatformId());
            map.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
        }

        map.putAll(CommonsSDK.getCommonParams());

        return map;
    }

    /**
     * Returns null; all parameters come from getExtraParams.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
