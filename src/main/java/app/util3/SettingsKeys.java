package app.util3;

import app.config2.RemoteConfig;
import app.session4.SessionManager;
import codec.DecoderHolder;

/**
 * Remote settings of the app, read from one section of RemoteConfig (primaryKey); secondaryKey names the
 * settings page's url in it.
 */
public class SettingsKeys {

    public static final String TAG = "SettingsKeys";
    public static final String primaryKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String secondaryKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

    private static int readInt(String name, int defaultValue) {
        return RemoteConfig.getInt(primaryKey, name, defaultValue);
    }

    private static boolean readBoolean(String name, boolean defaultValue) {
        return RemoteConfig.getBoolean(primaryKey, name, defaultValue);
    }

    public static boolean isPrimaryEnabled() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) == 1;
    }

    public static int readPrimaryLimit() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static boolean isVerboseLogging() {
        return readBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static int readBatchSize() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static int readTimeout() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static int readRetryCount() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static int readMaxItems() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static boolean isWatchDialogEnabled() {
        return readBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static boolean isSyncEnabled() {
        return readBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static boolean isCacheWarm() {
        return readBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static boolean getRuntimeFlag() {
        return readBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static int getHomeType() {
        return readInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static String getUserId() {
        return SessionManager.instance.getSessionId();
    }
}
