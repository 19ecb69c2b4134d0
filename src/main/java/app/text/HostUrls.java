package app.text;

import android.text.TextUtils;

import app.sync.DeviceInfo;

/**
 * The hosts of the app's api and images, both the configured server (app.sync.DeviceInfo), and the full url of
 * an image path on it.
 */
public class HostUrls {

    public static String getApiHost() {
        return DeviceInfo.getServerUrl();
    }

    public static String getImageHost() {
        return DeviceInfo.getServerUrl();
    }

    /** A full url as it is; a path prefixed with the image host. */
    public static String toImageUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        String host = getImageHost();
        if (host.isEmpty()) {
            return path;
        }
        return path.startsWith("/") ? host + path : host + "/" + path;
    }
}
