// Stand-in for the device-profile SDK's collector (cn.zenbedex, a renamed fraud-detection library that the
// registry doesn't serve). It gathers a small device profile (build fields, the locally stored device id and
// the watched packages present) as the payload the profile request sends.
package cn.zenbedex.android.core.identity;

import android.content.Context;
import android.os.Build;

import cn.zenbedex.android.core.apps.PresentPackageFinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Collector {
    /** The status of a collector that has its context and can build a payload. */
    public static final int STATUS_READY = 233;

    private static Collector instance;
    private final Context context;

    private Collector(Context context) {
        this.context = context;
    }

    public static synchronized Collector getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new Collector(context);
        }
        return instance;
    }

    public int getStatus() {
        return context != null ? STATUS_READY : 0;
    }

    public String getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("sdk", Build.VERSION.SDK_INT);
            if (context != null) {
                info.put("id", LocalIdStore.getInstance().resolveId(context));
                info.put("packages", PresentPackageFinder.getInstance().collectPresentPackages(context.getPackageManager()));
            }
        } catch (JSONException ignored) {
        }
        return info.toString();
    }

    public byte[] getPayload() {
        return context == null ? null : getInfo().getBytes(StandardCharsets.UTF_8);
    }
}
