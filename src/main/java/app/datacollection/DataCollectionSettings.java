/*
 * Decides once, at construction, whether data collection is enabled for one application id. It
 * opens a private preferences file named from a fixed prefix plus the id. On API 24 and later that
 * file sits in device-protected storage, so it can be read before the user unlocks the device. The
 * flag comes from a stored preference if one exists, then from manifest meta-data, and otherwise
 * defaults to true.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.common.Logger2;

public class DataCollectionSettings {

    public final Context context;
    public final SharedPreferences prefs;
    public final Logger2 logger;

    /** Whether data collection was enabled when this instance was initialized. */
    public boolean dataCollectionEnabled;

    public DataCollectionSettings(Context context, String applicationId, Logger2 logger) {
        // On API 24+ the settings are kept in device-protected storage.
        this.context =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? ContextCompat.createDeviceProtectedStorageContext(context)
                        : context;
        this.prefs =
                this.context.getSharedPreferences(
                        SETTINGS_PREFS_NAME + ":" + applicationId,
                        Context.MODE_PRIVATE);
        this.logger = logger;
        this.dataCollectionEnabled = readEnabledSetting();
    }

    private static final String SETTINGS_PREFS_NAME = "com.google.firebase.common.prefs";
    /**
     * The preference key and the manifest meta-data key are the same string.
     */
    private static final String SETTINGS_DATA_COLLECTION_ENABLED = "firebase_data_collection_default_enabled";
    private static final String MANIFEST_METADATA_COLLECTION_ENABLED = "firebase_data_collection_default_enabled";

    private boolean readEnabledSetting() {
        if (prefs.contains(SETTINGS_DATA_COLLECTION_ENABLED)) {
            // A stored setting takes precedence over the manifest.
            return prefs.getBoolean(SETTINGS_DATA_COLLECTION_ENABLED, true);
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        Bundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey(MANIFEST_METADATA_COLLECTION_ENABLED)) {
                            // Bundle.getBoolean returns false if the value under this key is not a
                            // boolean.
                            return applicationInfo.metaData.getBoolean(MANIFEST_METADATA_COLLECTION_ENABLED);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Fall through to the default.
            }
            // Default to true when the manifest has no valid meta-data
            return true;
        }
    }
}
