package config;

import android.content.Context;

import app.context.AppGlobals;
import codec.CrashPreferences;
import codec.DecoderHolder;

/**
 * Process-wide settings: the shared string decoder, the debug and logging switches, and which of the
 * app's processes this one is (set by the application at start).
 */
public class AppConfig {

    public static final CrashPreferences decoder = DecoderHolder.decoder;

    public static final CrashPreferences SP = decoder;

    /** The key of the event text in a notification's payload. */
    public static final String EVENT_KEY = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static boolean logEnabled;

    public static boolean singleMarkEnabled;

    public static boolean sidCheckEnabled;

    public static boolean debug;

    public static boolean logToFile;

    public static boolean autoRefresh = true;

    public static boolean isMainProcess = true;

    public static boolean isCrashProcess;

    public static boolean isQalProcess;

    public static boolean isWatchProcess;

    public static Thread mainThread;

    public static boolean isEnabled() {
        return debug;
    }

    /** The folder that downloaded animation resources live in, or "" before the app has started. */
    public static String getResourcePath() {
        Context context = AppGlobals.getContext();
        if (context == null || context.getFilesDir() == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The authority of the app's FileProvider, "<package>.fileprovider". The manifest must declare
     * a provider with this authority for FileProvider.getUriForFile to work.
     */
    public String getFileProviderAuthority() {
        Context context = AppGlobals.getContext();
        String packageName = context != null ? context.getPackageName() : "com.lorvavan.live";
        return packageName + ".fileprovider";
    }
}
