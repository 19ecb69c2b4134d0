/*
 * Base class for a parcelable description of the device and app: subclasses supply the model,
 * brand, carrier, locale and other values, and buildPayload joins them with decoded separators and
 * fixed pieces into one text record. A device id is kept in cachedId and persisted in preferences.
 * saveId writes the id and updates the cache, while getStoredId reads it back only while the cache
 * is empty. Both methods build the preference key from getKeyPrefix followed by decoded bytes.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

import app.net4.PreferencesStore;
import app.storage.KvStore;

public abstract class AbstractDeviceInfo implements Parcelable {
    /**
     * Decodes its byte array with the repeating two-byte key on every call. getPrefix, getTail and
     * getDivider work the same way, and all four feed fixed pieces into buildPayload.
     */
    public String getSuffix(){
        byte[] v = {};
        byte[] k = {11, 19};
        int klen = k.length;
        // XOR-decode the value with the repeating key
        for (int i = 0, ik=0; i < v.length; i++, ik++) {
            if(ik>=klen) ik=0;
            v[i]^=k[ik];
        }
        return new String(v, StandardCharsets.UTF_8);
    }
    public String getPrefix(){
        byte[] v = {-109};
        byte[] k = {-94, -61};
        int klen = k.length;
        for (int i = 0, ik=0; i < v.length; i++, ik++) {
            if(ik>=klen) ik=0;
            v[i]^=k[ik];
        }
        return new String(v, StandardCharsets.UTF_8);
    }
    public String getTail(){
        byte[] v = {};
        byte[] k = {-52, 22};
        int klen = k.length;
        for (int i = 0, ik=0; i < v.length; i++, ik++) {
            if(ik>=klen) ik=0;
            v[i]^=k[ik];
        }
        return new String(v, StandardCharsets.UTF_8);
    }
    public String getDivider(){
        byte[] v = {};
        byte[] k = {123, -96};
        int klen = k.length;
        for (int i = 0, ik=0; i < v.length; i++, ik++) {
            if(ik>=klen) ik=0;
            v[i]^=k[ik];
        }
        return new String(v, StandardCharsets.UTF_8);
    }
    /**
     * Returns an empty string here. A subclass can override it to put its own prefix in front of
     * the preference keys and into the payload.
     */
    public String getKeyPrefix(){
        return "";
    }

    public String packageName;
    public String appVersion;
    public String appName;
    /**
     * Holds the last id saved or read. While it is null or empty, getStoredId consults
     * preferences.
     */
    public String cachedId;
    /**
     * Both start at -1 until a size is assigned.
     */
    public int widthPx = -1, heightPx = -1;

    public abstract String getDeviceModel();

    public abstract String getAppKey();

    public abstract String getLocale();

    public abstract String getOsVersion();

    public abstract String getBrand();

    public abstract String getProduct();

    public abstract String getManufacturer();

    public abstract String getCarrier();

    public abstract String getNetworkType();

    public void saveId(Context context,String id) {
        final PreferencesStore p = new PreferencesStore(context);
        final StringBuilder b = new StringBuilder().append(getKeyPrefix());
        // preference key: prefix + two XOR-decoded parts
        byte[] v = {49, -52};
        byte[] k = {21, -24};
        // The loop bound is the literal 2, so v and k must both stay exactly two bytes long.
        for (int i = 0, ik=0; i < 2; i++, ik++) {
            if(ik>=2) ik=0;
            v[i]^=k[ik];
        }
        b.append(new String(v, StandardCharsets.UTF_8));
        byte[] v2 = {};
        byte[] k2 = {111, 98};
        for (int i = 0, ik=0; i < v2.length; i++, ik++) {
            if(ik>=2) ik=0;
            v2[i]^=k2[ik];
        }
        b.append(new String(v2, StandardCharsets.UTF_8));
        // This key must equal the one getStoredId builds, or a saved id will not be found on the
        // next read.
        final String key = b.toString();
        final SharedPreferences.Editor editor = p.editor;
        // Without an editor nothing is persisted, yet cachedId is still set below, so the id then
        // lives only in this object. commit writes synchronously.
        if (editor != null) {
            editor.putString(key, id);
            p.editor.commit();
        }
        this.cachedId=id;
    }

    public String buildPayload(String encoded) {
        final StringDecoder d = DecoderHolder.decoder;
        StringBuilder b = new StringBuilder();
        // Each field is preceded by a decoder output, so the order of the appends defines the
        // record layout. Null fields become empty strings, while getLocale is appended unchecked,
        // so a null locale yields the text "null". Each getter is called twice, once to test and
        // once to append, so subclasses should return stable values.
        b.append(d.decode(new byte[]{},new byte[]{})).append(getPrefix())
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getDeviceModel() != null ? getDeviceModel() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getBrand() != null ? getBrand() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getSuffix())
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getCarrier() != null ? getCarrier() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getTail())
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getProduct() != null ? getProduct() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getManufacturer() != null ? getManufacturer() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getOsVersion() != null ? getOsVersion() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append("")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getKeyPrefix() != null ? getKeyPrefix() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append("")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append("")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getNetworkType() != null ? getNetworkType() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append("")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append("")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append("")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(encoded != null ? encoded : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getDivider())
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getAppKey() != null ? getAppKey() : "")
                .append(d.decode(new byte[]{},new byte[]{}))
                .append(getLocale());
        return b.toString();
    }

    public String getStoredId(Context ctx) {
        // TextUtils.isEmpty treats null and "" alike, so an id that was read back as empty
        // triggers a fresh lookup on every call.
        if (TextUtils.isEmpty(cachedId)) {
            final PreferencesStore p = new PreferencesStore(ctx);
            final StringBuilder b = new StringBuilder().append(getKeyPrefix());
            // preference key: prefix + two XOR-decoded parts
            byte[] v = {107, 115};
            byte[] k = {79, 87};
            for (int i = 0, ik=0; i < 2; i++, ik++) {
                if(ik>=2) ik=0;
                v[i]^=k[ik];
            }
            b.append(new String(v, StandardCharsets.UTF_8));
            byte[] v2 = {};
            byte[] k2 = {-79, -63};
            for (int i = 0, ik=0; i < v2.length; i++, ik++) {
                if(ik>=2) ik=0;
                v2[i]^=k2[ik];
            }
            b.append(new String(v2, StandardCharsets.UTF_8));
            final String key = b.toString();
            final KvStore store = p.prefs;
            // A missing key yields "" from getString, and a null store leaves cachedId null. For
            // example, when nothing has been saved, cachedId becomes "" and the next call reads
            // preferences again.
            cachedId = store != null ? store.store.getString(key, "") : null;
        }
        return cachedId;
    }
}
