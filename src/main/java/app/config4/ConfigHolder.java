package app.config4;

import util.AppUtils;
import app.sync.DeviceInfo;

public class ConfigHolder {
    public static final String firstText = DeviceInfo.decode(new byte[]{}, new byte[]{});
    public static final String secondText = DeviceInfo.decode(new byte[]{}, new byte[]{});

    static {
        // Decoded value is discarded; only the call itself runs here.
        DeviceInfo.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Static initializers run in textual order, so this decode call runs after the static block's
     * call.
     */
    public static final String thirdText = DeviceInfo.decode(new byte[]{}, new byte[]{});
    /**
     * Stays null until the first getInstance call, which assigns it while holding lock.
     */
    public static ConfigHolder instance;
    public static final boolean enabled = AppUtils.enabled;
    public static final Object lock = new Object();

    public static ConfigHolder getInstance() {
        // Holding lock for both the null check and the assignment means concurrent first calls
        // build only one ConfigHolder.
        synchronized (lock) {
            if (instance == null) {
                instance = new ConfigHolder();
            }
            return instance;
        }
    }
}
