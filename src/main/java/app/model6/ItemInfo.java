/*
 * Holds one displayable item parsed from JSON and exposes it through the
 * ChatGiftObservable.GiftBase interface for title, image, position, selection and info id.
 * populateFromJson fills the fields from a JSON object, builds the tag list only when the tag
 * array is present, and last sets key to an MD5 of the whole JSON text, which equals uses as
 * identity. ExtendedItemInfo calls populateFromJson before reading its own fields. toString
 * assembles a field-by-field description.
 */
package app.model6;

import android.graphics.Rect;
import android.text.TextUtils;

import gift.ChatGiftObservable;
import app.live.config.Md5Utils;
import app.text.ConvertHelper;
import app.text.UiHelper;
import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfo implements ChatGiftObservable.GiftBase {
    /**
     * Assigned 0 in the static initializer below rather than inline.
     */
    public static final int DEFAULT_KIND;
    public boolean checked = false;
    public boolean expanded = false;
    public String title;
    public String subtitle;
    public int index;
    public String imageUrl;
    public int width;
    public int height;
    public String description;
    public String summary;
    public double ratio;
    public int pageCount;
    public int level;
    public boolean selected;
    public int position;
    /**
     * Stays null unless the JSON holds the tag array, in which case populateFromJson replaces it
     * with a fresh list.
     */
    public List<GiftItem> tags;
    /**
     * MD5 of the source JSON text, so two items parsed from identical JSON text compare equal.
     */
    public String key;
    public String label;
    /**
     * Read by getInfoId, which yields 0 while this is null.
     */
    public CameraUtil info;
    public Rect bounds;

    static {
        DEFAULT_KIND = 0;
        // XOR-decodes a string whose result is discarded
        byte[] encoded = {};
        byte[] key = {-41, 110};
        // Each byte is XORed with the key byte at keyIndex, which wraps back to 0 after 2 so the
        // two key bytes alternate.
        for (int dataIndex = 0, keyIndex = 0; dataIndex < encoded.length; dataIndex++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[dataIndex] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only kind 41 passes; every other value, including DEFAULT_KIND 0, is rejected.
     */
    public static boolean isValidKind(int kind) {
        return kind == 41;
    }

    public String getIndexString() {
        return String.valueOf(index);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ItemInfo) {
            return TextUtils.equals(key, ((ItemInfo) obj).key);
        }
        return false;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getInfoId() {
        // Falls back to 0 when no info has been set.
        return info != null ? info.id : 0;
    }

    @Override
    public void setPosition(int i) {
        position = i;
    }

    @Override
    public void setInfo(CameraUtil tag) {
        info = tag;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setSelected(boolean b) {
        selected = b;
    }

    /**
     * A JSONException, thrown by getJSONObject when a tag entry is not an object, silently stops
     * parsing; fields already read stay set, and key keeps its old value because it is computed
     * last.
     */
    public static void populateFromJson(JSONObject jsonObject, ItemInfo item) {
        try {
            StringDecoder decoder = StringDecoderHolder.decoder;
            item.title = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-105, 51}));
            item.subtitle = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.index = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.imageUrl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.width = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.height = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.description = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.summary = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.pageCount = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.label = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (jsonObject.has(decoder.decode(new byte[]{}, new byte[]{}))) {
                // has only proves the key exists; optJSONArray still returns null when the value
                // is not an array, leaving tags untouched.
                JSONArray tagArray = jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                if (tagArray != null) {
                    item.tags = new ArrayList<>();
                    for (int i = 0; i < tagArray.length(); i++) {
                        JSONObject tagItem = tagArray.getJSONObject(i);
                        // XOR-decode the key bytes
                        byte[] encoded = {};
                        byte[] key = {-46, -103};
                        for (int dataIndex = 0, keyIndex = 0; dataIndex < encoded.length; dataIndex++, keyIndex++) {
                            // Wraps against key.length, so with a two-byte key the bytes alternate
                            // between key[0] and key[1].
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            encoded[dataIndex] ^= key[keyIndex];
                        }
                        // Each tag wraps one int read from its entry; a missing key gives optInt's
                        // default 0.
                        item.tags.add(new CameraUtil(tagItem.optInt(new String(encoded, StandardCharsets.UTF_8))));
                    }
                }
            }
            // Hashing the complete JSON text ties identity to every field, not just those copied
            // into this object; it runs after all reads so a failed parse leaves key unchanged.
            item.key = Md5Utils.md5(jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Alternates decoded label strings with field values, closing string fields with an
     * apostrophe; the last segment hands the builder, expanded and a closing brace to
     * ConvertHelper.appendBoolChar, whose return value is the result.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = StringDecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(title);
        builder.append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(subtitle);
        builder.append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(index);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(imageUrl);
        builder.append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(width);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(height);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(description);
        builder.append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(summary);
        builder.append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(ratio);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(pageCount);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, null);
        return ConvertHelper.appendBoolChar(builder.append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(tags)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(selected)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(position)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(info)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(checked)
                .append(decoder.decode(new byte[]{}, new byte[]{})),
                expanded, '}');
    }
}
