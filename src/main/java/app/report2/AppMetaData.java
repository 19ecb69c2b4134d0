/*
 * Looks up one value from the application's manifest meta-data and keeps it in a static field.
 * getChannel reads it through readMetaData, using the key and fallback built in the static
 * initializer. It stores the result in a volatile field with double-checked locking, so once a
 * non-null value is stored, later calls skip the package lookup and the lock.
 */
package app.report2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.context.AppGlobals;

import java.nio.charset.StandardCharsets;

public class AppMetaData {
    
    public static final String META_KEY;
    public static final String DEFAULT_VALUE;
    public static volatile String cachedValue = null;

    static {
        // Each key byte is XORed with the mask bytes in turn, k wrapping to 0 after the last mask
        // byte; the same scheme builds DEFAULT_VALUE below.
        byte[] keyData = {};
        byte[] keyMask = {-57, -128};
        for (int i = 0, k = 0; i < keyData.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyData[i] ^= keyMask[k];
        }
        META_KEY = new String(keyData, StandardCharsets.UTF_8);
        byte[] defaultData = {};
        byte[] defaultMask = {-58, -42};
        for (int i = 0, k = 0; i < defaultData.length; i++, k++) {
            if (k >= defaultMask.length) {
                k = 0;
            }
            defaultData[i] ^= defaultMask[k];
        }
        DEFAULT_VALUE = new String(defaultData, StandardCharsets.UTF_8);
    }

    /**
     * Reads the manifest meta-data value once and caches it.
     */
    public static String getChannel(){
        // A stored null cannot be told apart from a value not yet read, so if readMetaData returns
        // null, every call repeats the lookup under the lock.
        if(cachedValue != null){
            return cachedValue;
        }
        synchronized(AppMetaData.class){
            if(cachedValue == null){
                cachedValue = readMetaData(AppGlobals.application,META_KEY,DEFAULT_VALUE);
            }
            return cachedValue;
        }
    }


    public static String readMetaData(Context context,String key, String defaultValue){
        String realValue = defaultValue;
        // A null context or null key returns defaultValue untouched.
        if(context != null && key != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = info == null ? null : info.metaData;
                if (bundle != null) {
                    // Bundle.getInt yields 0 both when the key is absent and when its value is not
                    // an int, so 0 falls through to getString. An int entry of 42 becomes "42",
                    // while a missing key makes getString return null, and that null replaces
                    // defaultValue.
                    int value = bundle.getInt(key);
                    if(value == 0) {
                        realValue = bundle.getString(key);
                    }else {
                        realValue = String.valueOf(value);
                    }
                }
            }catch (PackageManager.NameNotFoundException ne){
                byte[] firstData = {};
                byte[] firstMask = {-85, -96};
                for (int i = 0, k = 0; i < firstData.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    firstData[i] ^= firstMask[k];
                }
                new String(firstData, StandardCharsets.UTF_8);
                byte[] secondData = {};
                byte[] secondMask = {105, 113};
                for (int i = 0, k = 0; i < secondData.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    secondData[i] ^= secondMask[k];
                }
                new String(secondData, StandardCharsets.UTF_8);
                ne.getMessage();
            }
        }
        return realValue;
    }
}
