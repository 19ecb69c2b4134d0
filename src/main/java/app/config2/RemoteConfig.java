/*
 * Reads typed configuration values by namespace and name from the SessionManager singleton and
 * converts whatever object it returns into a boolean, int or String. Each getter falls back to the
 * caller's default when there is no manager instance or the stored value cannot be converted, so a
 * missing or malformed entry gives the default instead of an exception.
 */
package app.config2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.session2.SessionManager;

/**
 * 远程配置
 *
 */
public class RemoteConfig {

    /**
     * Always zero; it is assigned inside the static block rather than at its declaration.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        byte[] data = {};
        byte[] key = {-17, -102};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Boolean values are returned as they are. A String is compared, ignoring case, against two
     * strings decoded from byte tables: the first maps to true and the second to false. Any other
     * type, or a string that matches neither, returns defaultValue.
     */
    public static boolean getBoolean(String namespace, String name, boolean defaultValue) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null) {
            Object value = sessionManager.lookupValue(namespace, name, defaultValue);
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else if (value instanceof String) {
                String strVal = (String) value;
                byte[] firstData = {};
                byte[] firstKey = {38, 15};
                int index = 0;
                int keyIndex = 0;
                // Repeating-key XOR: keyIndex wraps to 0 when it reaches 2, the key's length, so
                // byte i is XORed with firstKey[i % 2].
                while (index < firstData.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    firstData[index] ^= firstKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (new String(firstData, charset).equalsIgnoreCase(strVal)) {
                    return Boolean.TRUE;
                } else {
                    byte[] secondData = {};
                    byte[] secondKey = {103, 37};
                    int position = 0;
                    int keyPosition = 0;
                    while (position < secondData.length) {
                        if (keyPosition >= 2) {
                            keyPosition = 0;
                        }
                        secondData[position] ^= secondKey[keyPosition];
                        position++;
                        keyPosition++;
                    }
                    Charset secondCharset = StandardCharsets.UTF_8;
                    if (new String(secondData, secondCharset).equalsIgnoreCase(strVal)) {
                        return Boolean.FALSE;
                    }
                }
            }
        }

        return defaultValue;
    }

    /**
     * Integer values are returned directly and other Number types are truncated by intValue. A
     * String is parsed as a double and then cast, so "3.9" gives 3 and "abc" gives defaultValue.
     */
    public static int getInt(String namespace, String name, int defaultValue) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null) {
            Object value = sessionManager.lookupValue(namespace, name, defaultValue);
            if (value instanceof Integer) {
                return (int) value;
            } else if (value instanceof Number) {
                return ((Number) value).intValue();
            } else if (value instanceof String) {
                try {
                    // The double-to-int cast saturates and maps NaN to 0, so "1e10" yields
                    // Integer.MAX_VALUE rather than a wrapped value.
                    return (int) Double.parseDouble((String) value);
                } catch (NumberFormatException e) {
                    // unparsable text falls back to the default
                }
            }
        }

        return defaultValue;
    }

    /**
     * A String is returned unchanged and any other non-null value goes through String.valueOf, so
     * an Integer 5 becomes "5". A null lookup result returns defaultValue.
     */
    public static String getString(String namespace, String name, String defaultValue) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null) {
            Object value = sessionManager.lookupValue(namespace, name, defaultValue);
            if (value instanceof String) {
                return (String) value;
            } else if (value != null) {
                return String.valueOf(value);
            }
        }

        return defaultValue;
    }

}
