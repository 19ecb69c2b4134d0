// Stand-in for the device-profile SDK's preference helper (cn.zenbedex, not served): typed values kept in
// the SDK's own SharedPreferences file (its name is one of the hidden strings).
package cn.zenbedex.android.core.apps;

import android.content.Context;
import android.content.SharedPreferences;

import codec.DecoderHolder;

public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        if (context == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = prefs(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
