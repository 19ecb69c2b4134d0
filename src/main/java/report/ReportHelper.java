package report;

import java.util.HashMap;

public final class ReportHelper {

    private ReportHelper() {
    }

    /** Appends the value and the suffix to the builder and puts the whole text under key. */
    public static void appendAndPut(StringBuilder builder, String value, String suffix, HashMap<String, String> map, String key) {
        builder.append(value);
        builder.append(suffix);
        map.put(key, builder.toString());
    }
}
