// Stand-in for the device-profile SDK's result boxing (cn.zenbedex, not served): the SDK's own sealing of the
// local result with its box key is not rebuilt; the result goes out as its JSON text.
package cn.zenbedex.android.shell.utils;

import org.json.JSONObject;

public class BoxUtil {
    public static String limitBox(JSONObject result, String boxKey) {
        return result == null ? "" : result.toString();
    }
}
