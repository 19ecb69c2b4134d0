/*
 * Static holder for a SharedPreferences instance and a long timestamp, shared process-wide.
 */
package app.prefs2;

import android.content.SharedPreferences;

public class AppPrefs {
    public static SharedPreferences prefs;
    public static long timestamp;
}
