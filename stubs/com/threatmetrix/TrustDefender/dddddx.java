// Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix), which the registry does not serve:
// only the exception reporter that the app calls, writing to the Android log.
package com.threatmetrix.TrustDefender;

import android.util.Log;

public class dddddx {

    public static void bp0070p0070pp(Throwable throwable) {
        Log.w("TrustDefender", throwable);
    }
}
