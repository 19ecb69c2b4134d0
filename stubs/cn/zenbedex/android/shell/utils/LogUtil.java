// Stand-in for the device-profile SDK's log (cn.zenbedex, not served).
package cn.zenbedex.android.shell.utils;

import android.util.Log;

public class LogUtil {
    public static void info(String message) {
        Log.i("FMAgent", message == null ? "" : message);
    }
}
