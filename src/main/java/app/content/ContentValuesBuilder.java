/*
 * Wraps an Android ContentValues map that is filled through put methods; putInt, putLong and
 * putNullableString return the builder for chaining. String values pass through putValue, which
 * rewrites one fixed substring before storing.
 */
package app.content;

import android.content.ContentValues;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

@Deprecated
public abstract class ContentValuesBuilder {
    public ContentValues values;
    public ContentValuesBuilder(final String key) {
        this.values=new ContentValues();
    }
    /**
     * A null value stores nothing and leaves the key absent. An empty string is stored unchanged.
     * Any other text has every occurrence of the decoded target replaced by the decoded
     * replacement.
     */
    public void putValue(final String key, String value) {
        if (value == null)
            return;
        if (!TextUtils.isEmpty(value)) {
            // XOR-decode the text to replace and its replacement
            byte[] target = {120};
            byte[] targetKey = {94, 13};
            for (int i = 0, ik=0; i < target.length; i++, ik++) {
                // Wraps the key index so the key repeats over data longer than itself.
                if(ik>=targetKey.length) ik=0;
                target[i]^=targetKey[ik];
            }
            final String from = new String(target, StandardCharsets.UTF_8);
            byte[] replacement = {-77};
            byte[] replacementKey = {-20, 125};
            for (int i = 0, ik=0; i < replacement.length; i++, ik++) {
                if(ik>=replacementKey.length) ik=0;
                replacement[i]^=replacementKey[ik];
            }
            value = value.replace(from, new String(replacement, StandardCharsets.UTF_8));
        }
        values.put(key, value);
    }
    public ContentValuesBuilder putInt(final String key, int value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder putLong(final String key, long value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder putNullableString(final String key,final String value) {
        // Maps null to an empty string, so the key is always written, unlike a direct
        // putValue(key, null).
        putValue(key,value != null ? value : "");
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(values);
    }
}
