// Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix), which the registry does not serve:
// only the logging helper that the app calls, writing to the Android log.
package com.threatmetrix.TrustDefender;

import android.util.Log;

public class xxxddd {

    public static class dxxddd {

        public static void b0074t00740074t0074(String tag, String name, String message) {
            Log.w(tag, name + ": " + message);
        }
    }
}
