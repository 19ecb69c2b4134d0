/*
 * Models a group of items spanning a start and end index, built from JSON by two factories that
 * differ only in whether a kind is stored. Identity rests on groupKey: equals compares it, and
 * clone carries it along with a new list holding the same item references. A startIndex of exactly
 * -1 marks the group invalid.
 */
package app.model6;

import android.text.TextUtils;

import gift.ChatGiftObservable;
import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemGroup {
    public boolean loaded = false;
    public int startIndex;
    public int endIndex;
    public String name;
    public int kind;
    public String groupKey;
    public List<ItemInfo> items;
    public ChatGiftObservable.GiftBase callback;

    /**
     * Returns null for null input; absent keys leave both indices at 0 and the name at optString's
     * default rather than failing.
     */
    public static ItemGroup fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ItemGroup group = new ItemGroup();
        StringDecoder decoder = StringDecoderHolder.decoder;
        group.startIndex = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        group.endIndex = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        group.name = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return group;
    }

    /**
     * Same parse as fromJson, then stores the caller's kind; fromJson leaves kind at 0.
     */
    public static ItemGroup fromJsonWithKind(JSONObject jsonObject, int kind) {
        if (jsonObject == null) {
            return null;
        }
        ItemGroup group = new ItemGroup();
        StringDecoder decoder = StringDecoderHolder.decoder;
        group.startIndex = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        group.endIndex = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        group.name = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        group.kind = kind;
        return group;
    }

    /**
     * loaded and callback are not copied, so the copy starts with loaded false and no callback.
     */
    @Override
    public ItemGroup clone() {
        ItemGroup group = new ItemGroup();
        group.startIndex = startIndex;
        group.endIndex = endIndex;
        group.name = name;
        group.kind = kind;
        group.items = new ArrayList<>();
        // items must be non-null before cloning, since addAll on a null collection throws
        // NullPointerException.
        group.items.addAll(items);
        group.groupKey = groupKey;
        return group;
    }

    /**
     * Only -1 counts as invalid; a missing start key parses to 0 and passes as valid.
     */
    public boolean isInvalid() {
        return startIndex == -1;
    }

    @Override
    public boolean equals(Object obj) {
        // Two groups whose groupKey is null compare equal, since TextUtils.equals treats two nulls
        // as equal.
        if (obj instanceof ItemGroup) {
            return TextUtils.equals(groupKey, ((ItemGroup) obj).groupKey);
        }
        return false;
    }
}
