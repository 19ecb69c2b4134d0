/*
 * An immutable Map.Entry whose key and value are fixed at construction; setValue always throws
 * UnsupportedOperationException, so a changed value needs a new entry.
 */
package app.json2;

import android.annotation.SuppressLint;

import java.util.Map;

public final class JsonObjectEntry implements Map.Entry {
    public final String key;
    public final Object value;

    public JsonObjectEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    @SuppressLint({"FieldGetter"})
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Object setValue(Object object) {
        throw new UnsupportedOperationException("JSONObjectEntry is immutable");
    }
}
