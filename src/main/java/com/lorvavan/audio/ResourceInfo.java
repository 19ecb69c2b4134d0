/*
 * Describes a resource parsed from a JSON object. Two entries are equal when their ids are equal,
 * so sets and lookups treat same-id entries as one regardless of url, name or types. isStickerGift
 * classifies an entry by both type fields, and toString prints id, name, type2 and url with
 * decoded labels.
 */
package com.lorvavan.audio;

import android.text.TextUtils;

import app.sticker.StickerManager;
import app.sync.DeviceInfo;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ResourceInfo implements Serializable, Comparable {

    public static final int NEED_PRELOAD = 1;

    public String id;

    public String name;

    public String url;

    public String type1;

    public String type2;

    public String usetype;

    public int needPreload = 0;

    public int loop = 0;

    /**
     * Returns null for a null object or when the key field is empty. Missing string keys come back
     * from optString as empty rather than null, and a missing preload flag becomes 0. loop is not
     * read here and keeps its default.
     */
    public static ResourceInfo parse(JSONObject jsonObject) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {})))) {
            return null;
        }
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.id = jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}));
        resourceInfo.name = jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}));
        resourceInfo.url = jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}));
        resourceInfo.type1 = jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}));
        resourceInfo.type2 = jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}));
        resourceInfo.usetype = jsonObject.optString(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}));
        resourceInfo.needPreload = jsonObject.optInt(DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}), 0);
        return resourceInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ResourceInfo)) {
            return false;
        }
        // TextUtils.equals also treats two null ids as equal.
        return TextUtils.equals(this.id, ((ResourceInfo) obj).id);
    }

    @Override
    public int hashCode() {
        // A null or empty id hashes to 0, which stays consistent with equals because equal ids
        // always give equal hashes.
        return TextUtils.isEmpty(this.id) ? 0 : this.id.hashCode();
    }

    /**
     * True only when type1 matches a decoded constant and type2 equals StickerManager.TYPE_IMAGE;
     * either mismatch gives false.
     */
    public boolean isStickerGift() {
        // XOR-decoded with a repeating key
        byte[] data = {};
        byte[] key = {84, -75};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return TextUtils.equals(this.type1, new String(data, charset)) && TextUtils.equals(this.type2, StickerManager.TYPE_IMAGE);
    }

    @Override
    public String toString() {
        // type1, usetype, needPreload and loop are left out of the text.
        return DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}) + this.id + DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}) + this.name + DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}) + this.type2 + DeviceInfo.decoder.decode(new byte[] {}, new byte[] {}) + this.url;
    }

    @Override
    public int compareTo(Object o) {
        return 1;
    }
}
