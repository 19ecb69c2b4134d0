package codec;

import java.nio.charset.StandardCharsets;

/**
 * The app's string decoder. The app keeps its strings as encoded byte arrays; the key is not
 * applied here, so decode hands its input bytes back as text ("" for an empty array).
 */
public class StringDecoder implements app.transform.a_2<java.io.InputStream> {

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

    /** As the image cache's source encoder (FileResourceFactory): copies the stream into the cache file. */
    @Override
    public boolean encode(java.io.InputStream data, java.io.OutputStream stream) {
        byte[] buffer = new byte[65536];
        try {
            int read;
            while ((read = data.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
