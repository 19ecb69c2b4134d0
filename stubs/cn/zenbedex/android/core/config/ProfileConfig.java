// Stand-in for the device-profile SDK's settings (cn.zenbedex, not served): what the collection does and
// where it reports. Nothing sets a product key or address here, so the collection uses the default one.
package cn.zenbedex.android.core.config;

public class ProfileConfig {
    public static boolean sensorsEnabled = false;
    public static boolean alwaysDemote = false;
    public static boolean useNewEncoder = false;
    public static String versionName = "";
    public static String baseUrl = "";
    public static String productKey = "";
    public static String fallbackUrl = "";
    public static String fallbackKey = "";
    public static String boxKey = "";
}
