/*
 * Holds process-wide endpoint settings: a static initializer fixes the API and upload URLs once,
 * while getBaseUrl and getHostSuffix consult the current networkEnv flag on each call. networkEnv,
 * which can only be true in debug builds, selects between the debug server URL read from
 * preferences and the fallbacks supplied by DeviceInfo. Because apiUrl and uploadUrl are computed
 * at class initialization, later changes to networkEnv alter getBaseUrl results but not those two
 * fields.
 */
package app.network3;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.sync.DeviceInfo;
import util.AppUtils;
import codec.StringDecoder;
import codec.DecoderHolder;

public class NetConfig {

    /**
     * Each is getHostSuffix() followed by a decoded path, fixed once when the class initializes.
     */
    public static final String apiUrl;
    public static final String uploadUrl;

    /**
     * Holds the debug server URL from preferences, which getBaseUrl returns while networkEnv is
     * true.
     */
    public static final String appId;

    /**
     * Not final, so other code may replace the decoded default assigned during class
     * initialization.
     */
    public static String token;

    /**
     * Initialized to a one-element array holding DeviceInfo's fallback host.
     */
    public static String[] hosts;

    // 网络服务器环境
    public static boolean networkEnv;

    static {
        byte[] firstData = {};
        StringDecoder cipher = DecoderHolder.decoder;
        cipher.decode(firstData, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        // Assigned before the URL fields below because getHostSuffix branches on it; outside debug
        // builds it is always false, and in debug builds a missing preference counts as true.
        networkEnv = AppUtils.isDebug
                ? PrefsStore.getInstance(AppGlobals.application).getBoolean("network_env", true) : false;
        appId = PrefsStore.getInstance(AppGlobals.application).getDebugServerUrl();
        cipher.decode(new byte[]{}, new byte[]{});
        apiUrl = getHostSuffix() + cipher.decode(new byte[]{}, new byte[]{});
        uploadUrl = getHostSuffix() + cipher.decode(new byte[]{}, new byte[]{});

        token = cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        hosts = new String[]{DeviceInfo.getFallbackHost()};

    }

    public static String getHostSuffix() {
        String suffix;
        if (networkEnv) {
            byte[] data = {};
            byte[] key = {88, -114};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                // The key index wraps at the two-byte key length, so data bytes alternate between
                // key[0] and key[1].
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            suffix = new String(data, charset);
        } else {
            // In this branch the decoded text passes through DeviceInfo.transform before use,
            // unlike the branch above.
            byte[] data = {};
            byte[] key = {-25, -25};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            suffix = DeviceInfo.transform(new String(data, charset));
        }
        return suffix;
    }

    /**
     * Evaluated on every call, so it follows the current networkEnv rather than the value at class
     * initialization.
     */
    public static String getBaseUrl() {
        return networkEnv ? appId : DeviceInfo.getFallbackUrl();
    }

    /**
     * Appends a decoded suffix to whatever getBaseUrl returns at the moment of the call.
     */
    public static String getBaseUrlWithSuffix() {
        StringBuilder builder = new StringBuilder().append(getBaseUrl());
        byte[] data = {};
        byte[] key = {-57, -101};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

}
