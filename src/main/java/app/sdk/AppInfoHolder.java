/*
 * Creates an AppInfoImpl once, reflectively, when the class loads, and exposes its app key
 * statically. If creation throws, the trace is printed, info stays null, and getAppKey then throws
 * NullPointerException.
 */
package app.sdk;

import java.util.List;

public class AppInfoHolder {

    public interface AppInfo {

        List<byte[]> getCertificates();

        String getAppKey();

        String getChannel();

    }

    public static AppInfo info;

    static {
        try {
            final Class<?> impl = AppInfoImpl.class;
            info = (AppInfo) impl.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppKey() {
        return info.getAppKey();
    }

}
