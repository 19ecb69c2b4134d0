/*
 * Sticker description that is parsed from JSON and compared by id. parse returns null for a null
 * object, or when the field named by the first key is empty. Otherwise it fills each string field
 * with optString and needPreload with optInt, defaulting to 0. equals and hashCode use only id, so
 * beans with the same id collapse in sets, and list lookups treat them as equal. isStickerGift
 * checks type1 against a decoded value and type against StickerManager.TYPE_IMAGE.
 */
package com.lorvavan.show.pages.photo.camera.face;

import android.text.TextUtils;

import app.sticker.StickerManager;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.sync.DeviceInfo;

import org.json.JSONObject;

public class StickerBean implements Serializable, Comparable {
    /**
     * Compare needPreload with this constant; parse leaves the field at 0 when the key is absent.
     */
    public static final int NEED_PRELOAD = 1;
    public String id;
    public String name;
    public String url;
    public String type;
    public String type1;
    public String usetype;
    public int needPreload = 0;

    /**
     * parse does not set loop, so it stays 0 unless assigned elsewhere.
     */
    public int loop = 0;

    public static StickerBean parse(JSONObject obj) {
        if (obj != null && !TextUtils.isEmpty(obj.optString(DeviceInfo.decoder.decode(new byte[]{
                107, -102
        }, new byte[]{})))) {
            StickerBean bean = new StickerBean();
            bean.id = obj.optString(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            bean.name = obj.optString(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            bean.url = obj.optString(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            bean.type1 = obj.optString(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            bean.type = obj.optString(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            bean.usetype = obj.optString(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}));
            // With a default of 0, a missing or non-numeric value gives 0, not NEED_PRELOAD.
            bean.needPreload = obj.optInt(DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}), 0);
            return bean;
        }
        return null;
    }

    @Override
    public int compareTo(Object o) {
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof StickerBean)) {
            return false;
        }

        return TextUtils.equals(this.id, ((StickerBean) obj).id);
    }

    @Override
    public int hashCode() {
        // A null or empty id hashes to 0, which stays consistent with equals, since
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.isEmpty(this.id) ? 0 : this.id.hashCode();
    }

    /**
     * 礼物贴纸
     **/
    public boolean isStickerGift() {
        String type1 = this.type1;
        // 异或解码
        byte[] data = {};
        byte[] key = {100, -45};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with key[0], key[1], key[0] and so on, cycling the two key bytes, and
        // the result is read as UTF-8 for the comparison.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Both checks must pass; with TextUtils.equals, a null type1 or type matches only a null
        // on the other side.
        return TextUtils.equals(type1, new String(data, charset)) && TextUtils.equals(type, StickerManager.TYPE_IMAGE);
    }

    @Override
    public String toString() {
        return DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + id
                + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + name
                + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + type
                + DeviceInfo.decoder.decode(new byte[]{}, new byte[]{}) + url;
    }
}
