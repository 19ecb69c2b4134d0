package app.sync;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * The server addresses of the app and the shared string decoder of the network code.
 *
 * <p>The app's own hosts are hidden; every address here comes from one setting, the system property
 * {@code app.server.url} (scheme and host, e.g. a server on this machine), and is empty while it is unset.
 */
public class DeviceInfo {

    public static final String SERVER_PROPERTY = "app.server.url";

    public static final StringDecoder decoder = DecoderHolder.decoder;
    public static final StringDecoder codec = DecoderHolder.decoder;

    /** A short description of the device, filled by collect(). */
    public static String info = "";
    private static boolean initialized;

    public static String decode(byte[] data, byte[] key) {
        return decoder.decode(data, key);
    }

    public static void init() {
        if (!initialized) {
            initialized = true;
            collect();
        }
    }

    public static void collect() {
        info = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }

    /** The configured server, scheme and host, without a trailing slash; "" when unset. */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, "");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static String host() {
        String url = getServerUrl();
        if (url.isEmpty()) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host != null ? host : "";
    }

    public static String getBaseUrl() {
        return getServerUrl();
    }

    public static String getDefaultUrl() {
        return getServerUrl();
    }

    public static String getDefaultServerUrl() {
        return getServerUrl();
    }

    public static String getFallbackUrl() {
        return getServerUrl();
    }

    public static String getReleaseUrl() {
        return getServerUrl();
    }

    public static String getDebugUrl() {
        return getServerUrl();
    }

    public static String getReleaseApiUrl() {
        return getServerUrl();
    }

    public static String getDebugApiUrl() {
        return getServerUrl();
    }

    public static String getRegion() {
        return getServerUrl();
    }

    public static String prefix() {
        return getServerUrl();
    }

    public static String getPrefix() {
        return getServerUrl();
    }

    public static String getApiHost() {
        return getServerUrl();
    }

    public static String getDefaultHost() {
        return getServerUrl();
    }

    public static String getFallbackHost() {
        return host();
    }

    public static String getPrimaryHost() {
        return host();
    }

    public static String getLiveHost() {
        return host();
    }

    /** The client key prefixes are hidden: empty. */
    public static String getFirstKeyPrefix() {
        return "";
    }

    public static String getSecondKeyPrefix() {
        return "";
    }

    public static String transform(String text) {
        return text;
    }

    /** The host part of a base url pointed at the configured server, or "" to keep the url as it is. */
    public static String resolveHost(String baseUrl) {
        String server = getServerUrl();
        if (server.isEmpty() || TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        Uri uri = Uri.parse(baseUrl);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return "";
        }
        String path = uri.getEncodedPath();
        return server + (path != null ? path : "");
    }

    /** A full url pointed at the configured server, or "" to keep it as it is. */
    public static String resolveUrl(String url) {
        String resolved = resolveHost(url);
        if (resolved.isEmpty()) {
            return "";
        }
        String query = Uri.parse(url).getEncodedQuery();
        return query != null ? resolved + "?" + query : resolved;
    }

    public static StringBuilder appendDecoded(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder,
            int value) {
        return builder.append(decoder.decode(data, key)).append(value);
    }

    public static String appendDecodedToString(StringDecoder decoder, byte[] data, byte[] key, StringBuilder builder,
            int value) {
        return appendDecoded(decoder, data, key, builder, value).toString();
    }
}
