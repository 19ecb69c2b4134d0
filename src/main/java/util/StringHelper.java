package util;

import java.util.Map;

/**
 * String building helpers of the request and toString code.
 */
public class StringHelper {

    /** Puts value + suffix, as text, into the map under key. */
    public static void putAppended(StringBuilder builder, Object value, String suffix, Map<String, String> map, String key) {
        map.put(key, builder.append(value).append(suffix).toString());
    }

    /** Ends a description: the last value and its closing characters. */
    public static String finish(StringBuilder builder, Object value, char first, char second) {
        return builder.append(value).append(first).append(second).toString();
    }
}
