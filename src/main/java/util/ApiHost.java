/*
 * Chooses the server base URL: the debug URL from DeviceInfo when LoginManager2 has a listener and
 * AppUtils.enabled is true, and the release URL otherwise. It also exposes hostPrefix, which is
 * decoded by XOR from a single byte when the class loads.
 */
package util;

import com.lorvavan.sdk.loginsdkjar.LoginManager2;

import java.nio.charset.StandardCharsets;

import util.AppUtils;
import app.sync.DeviceInfo;

public final class ApiHost {


    public static final String hostPrefix;

    static {
        byte[] text = {-114};
        byte[] key = {-65, 1};
        int i = 0;
        int k = 0;
        while (i < text.length) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
            i++;
            k++;
        }
        hostPrefix = new String(text, StandardCharsets.UTF_8);
    }

    public static String getBaseUrl() {
        // Both conditions must hold; a null listener selects the release URL whatever
        // AppUtils.enabled says.
        boolean debug = LoginManager2.getInstance().listener != null && AppUtils.enabled;
        if (debug) return DeviceInfo.getDebugUrl();
        else return DeviceInfo.getReleaseUrl();
    }
}
