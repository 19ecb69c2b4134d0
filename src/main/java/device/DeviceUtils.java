/*
 * Helpers for converting dp to pixels and for checking whether the device manufacturer matches a
 * fixed string.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5. Negative values truncate toward zero.
        return (int) (dp * density + 0.5f);
    }

    private static final String MANUFACTURER_HTC = "htc";

    static {
        Build.MODEL.toLowerCase();
        Build.FINGERPRINT.toLowerCase();
    }

    public static boolean isHtcDevice() {
        // The comparison ignores case, and a null or empty Build.MANUFACTURER returns false.
        return !TextUtils.isEmpty(MANUFACTURER_HTC) && !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_HTC);
    }

}
