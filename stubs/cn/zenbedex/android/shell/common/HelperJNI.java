// Stand-in for the device-profile SDK's native helper (cn.zenbedex, not served; its native library is not
// rebuilt): it keeps the context and the exported switches that the native side would read.
package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.util.SparseIntArray;

public class HelperJNI {
    public static Context context;
    public static final SparseIntArray exported = new SparseIntArray();

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static synchronized void exprot(int key, int value) {
        exported.put(key, value);
    }
}
