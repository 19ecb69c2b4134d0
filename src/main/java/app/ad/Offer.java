/*
 * Describes one offer parsed from a JSON array, with display text, version bounds, status,
 * ordering and an owner Profile taken from a nested object. A static initializer builds the TAG
 * constant once at class load. parseList creates one Offer per array index; isActive reads status,
 * and equality and hashing use productId, falling back to identity when it is null.
 */
package app.ad;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offer {

    /**
     * Final with no initializer, so the static block below must assign it exactly once.
     */
    public static final String TAG;

    public String productId;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public String buttonText;
    public String badge;
    public int priority;
    @Deprecated
    public String legacyCode;
    public int minVersion;
    public int maxVersion;
    public String category;
    public int status;
    public int createdAt;
    public int sortOrder;
    public Profile owner;
    // The recommended user's fields (RecommendFragment, RequestCallback).
    public String nickname = "";
    public String name = "";
    public String avatar = "";
    public String country = "";
    public String age = "";
    public String greeting = "";
    public String traceId = "";
    public String label = "";
    public String typeCode = "";
    public int greetState;
    public models.MediaInfo media;

    // XOR-decodes the encoded tag bytes with a repeating key
    static {
        byte[] data = {};
        byte[] key = {-123, -32};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // The key index wraps to 0 on reaching the key length, so byte i is XORed with key[i %
        // keyLength]; with a two-byte key, bytes 0, 1 and 2 use key entries 0, 1 and 0.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] tagData = {};
        byte[] tagKey = {-62, 124};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int k = 0;
        int l = 0;
        // Same repeating-key loop as above, applied to the bytes that become TAG, with its own key
        // and indices.
        while (k < tagLength) {
            if (l >= tagKeyLength) {
                l = 0;
            }
            tagData[k] ^= tagKey[l];
            k++;
            l++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        // Decoding as UTF-8 does not throw on malformed sequences; such bytes become replacement
        // characters.
        TAG = new String(tagData, tagCharset);
    }

    public Offer() {

    }

    /**
     * Sets only the identity field, which is enough for equals and hashCode lookups such as list
     * membership.
     */
    public Offer(String productId) {
        this.productId = productId;
    }

    /**
     * Returns null for a null or empty array. Each index becomes one Offer, with fields copied
     * through optString and optInt, which give an empty string or 0 when a field is missing.
     */
    public static List<Offer> parseList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<Offer> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Offer item = new Offer();
            JSONObject json = jsonArray.optJSONObject(i);
            StringDecoder decoder = DecoderHolder.decoder;
            item.productId = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.title = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.description = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.imageUrl = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.url = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.buttonText = json.optString(decoder.decode(new byte[]{},
                    new byte[]{}));
            item.badge = json.optString(decoder.decode(new byte[]{},
                    new byte[]{}));
            item.priority = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.legacyCode = json.optString(decoder.decode(new byte[]{},
                    new byte[]{}));
            json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.minVersion = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.maxVersion = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.category = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.status = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.createdAt = json.optInt(decoder.decode(new byte[]{},
                    new byte[]{}));
            item.sortOrder = json.optInt(decoder.decode(new byte[]{},
                    new byte[]{}));
            // fromJsonObject returns a default Profile when the nested object is absent, so owner
            // is never null after parsing.
            item.owner = Profile
                    .fromJsonObject(json.optJSONObject(decoder.decode(new byte[]{},
                            new byte[]{})));
            result.add(item);
        }
        return result;
    }

    /**
     * Only status 1 counts as active; any other value, including the default 0, does not.
     */
    public boolean isActive() {
        return status == 1;
    }

    /**
     * Compares productId only, so two offers with the same id but different text are equal;
     * without a productId only the same instance matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Offer)) {
            return false;
        }
        if (productId != null) {
            return productId.equals(((Offer) obj).productId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (productId == null) {
            return super.hashCode();
        }
        return productId.hashCode();

    }

}
