package device;

/**
 * The app's version as sent with payment requests, worked out once from the package's version code
 * and cached here (callers fill it under a lock on this class).
 */
public class VersionInfo {
    public static String version;

    public static String fromVersionCode(int versionCode) {
        return String.valueOf(versionCode);
    }
}
