/*
 * Models one selectable tag: server fields (id, name, emoji, color and icon) plus UI state (a
 * selected flag and a Drawable). parse reads tags from JSON and builds the display text, and
 * getJSONObject writes four of the fields back out. Equality and hashing use tagId alone, so sets
 * and maps treat tags with the same id as one, whatever their name or selection state.
 */
package com.lorvavan.audio.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagInfo implements Serializable {

    private final static String TAG;

    private String tagId;
    private String tagName;
    private String tagEmoji;
    private String tagColor;
    private String tagText; //显示文本：表情 + 名称
    private boolean isSelected; //是否标签被选择
    /**
     * transient keeps the Drawable out of Java serialization, so after deserializing it is null
     * and must be set again.
     */
    private transient Drawable selectDrawable;
    private String iconUrl; //图标

    static {
        // the tag is stored XOR-masked
        byte[] tagBytes = {};
        byte[] mask = {-17, 51};
        // XORs each byte in place with the mask, resetting j to 0 so the two-byte mask repeats
        // over the whole array; the bytes are then read as UTF-8 to form the tag.
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            tagBytes[i] ^= mask[j];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Writes only id, name, emoji and color; icon, display text and selection are left out. A
     * JSONException from put is caught and ignored, so the object built up to that point is still
     * returned.
     */
    public static JSONObject getJSONObject(TagInfo tagInfo) {
        if (tagInfo == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{-50, -41}), tagInfo.getTagId());
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), tagInfo.getTagName());
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), tagInfo.getTagEmoji());
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), tagInfo.getTagColor());
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public static List<TagInfo> parse(JSONArray tagArray) {
        if (tagArray == null) {
            return null;
        }
        List<TagInfo> tagInfoList = new ArrayList<>();
        // Non-object elements are skipped, but each object goes through parse(JSONObject), whose
        // null for a tag without a name is added as is, so the list can hold null entries.
        for (int i = 0, size = tagArray.length(); i < size; i++) {
            JSONObject jsonObj = tagArray.optJSONObject(i);
            if (jsonObj != null) {
                tagInfoList.add(TagInfo.parse(jsonObj));
            }
        }
        return tagInfoList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TagInfo tagInfo = (TagInfo) o;
        // Compares tagId alone, matching hashCode below; two tags that differ only in name, color
        // or selection are equal.
        return Objects.equals(tagId, tagInfo.tagId);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Drawable getSelectDrawable() {
        return selectDrawable;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getTagEmoji() {
        return tagEmoji;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagText() {
        return tagText;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tagId);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSelectDrawable(Drawable selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagEmoji(String tagEmoji) {
        this.tagEmoji = tagEmoji;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Copies every field, including the selection flag; the Drawable is assigned, not duplicated,
     * so the original and the copy point at the same instance.
     */
    @Override
    public TagInfo clone() {
        TagInfo cloneTag = new TagInfo();
        cloneTag.tagId = tagId;
        cloneTag.tagName = tagName;
        cloneTag.tagEmoji = tagEmoji;
        cloneTag.tagColor = tagColor;
        cloneTag.tagText = tagText;
        cloneTag.isSelected = isSelected;
        cloneTag.selectDrawable = selectDrawable;
        cloneTag.iconUrl = iconUrl;
        return cloneTag;
    }

    public static TagInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TagInfo tagInfo = new TagInfo();
        StringDecoder decoder = DecoderHolder.decoder;
        tagInfo.tagId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        tagInfo.tagName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        tagInfo.tagEmoji = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        tagInfo.tagColor = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        tagInfo.iconUrl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // tagText is the emoji followed directly by the name, so emoji "A" and name "Music" give
        // "AMusic"; optString yields empty strings for missing keys, so no "null" text appears.
        tagInfo.tagText = tagInfo.tagEmoji + tagInfo.tagName;
        // The name check runs after every field is read: a tag with an empty or missing name gives
        // null, even if it has an id.
        if (TextUtils.isEmpty(tagInfo.tagName)) {
            return null;
        }
        return tagInfo;
    }

}
