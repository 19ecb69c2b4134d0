package codec;

import java.nio.charset.StandardCharsets;

/**
 * The app's string decoder. The app keeps its strings as encoded byte arrays; the key is not
 * applied here, so decode hands its input bytes back as text ("" for an empty array).
 */
public class StringDecoder {

    public static boolean flag;

    public static int productId;

    public static final String DURATION_KEY = new StringDecoder().decode(new byte[]{}, new byte[]{});

    /** Scene code that UsageTimer reports with each active-time tick (AnalyticsUtils.reportCrushActive). */
    public static int USAGE_EVENT;

    public StringDecoder() {
    }

    public static int currentCode() {
        return productId;
    }

    public String decode(byte[] data, byte[] key) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public String decodeBytes(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public String decodeText(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public void record(byte[] data, byte[] key) {
        decode(data, key);
    }
}
