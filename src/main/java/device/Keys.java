package device;

import android.content.Context;
import android.os.Build;

import com.lorvavan.live.utils.CommonsSDK;

/**
 * Keys that identify this device and app install to the servers.
 */
public class Keys {

    /** The device key: the device id. */
    public static String getKey() {
        return CommonsSDK.getDeviceId();
    }

    public static String getKey(Context context) {
        return CommonsSDK.getDeviceId(context);
    }

    public static String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** The app's key is one of the hidden strings: empty here. */
    public static String getAppKey(Context context) {
        return "";
    }
}
