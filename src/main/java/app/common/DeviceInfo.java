/*
 * Gathers device and app details into a parameter map: collectDeviceParams calls the other static
 * helpers for a system setting value, the installed version code and the locale language, and adds
 * the flavor's app name and a country code from CountryCodeUtil. Each helper returns null, or an
 * empty string for the setting, when the context, package manager, package name or locale parts
 * are missing. Map keys and several platform names are built at runtime by decoder calls or by XOR
 * with a short repeating key rather than held as literals. getMcc and getMnc split the SIM
 * operator string into its first three and next two characters.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvavan.flavor.HertzCommonFlavor;

import app.chat.dispatch.CountryCodeUtil;
import app.text.UiHelper;
import util.AppUtils;
import app.util5.AppInfo;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    /**
     * Flags value passed to getPackageInfo, so no optional package details are requested.
     */
    public static final int NONE = 0;

    static {
        // Class-load calls to the shared decoder whose return values are not kept.
        byte[] empty = {};
        StringDecoder decoder = AppUtils.decoder;
        decoder.decode(empty, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Collects device-related parameters into a map.
     * @param context application context
     * @return map of parameters or null if no context
     */
    public static Map<String, String> collectDeviceParams(Context context) {
        // A null context yields null rather than an empty map, so callers must check the result
        // before use.
        if (null == context) {
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        byte[] empty = {};
        StringDecoder decoder = AppUtils.decoder;
        // The setting entry is put without any emptiness check, so its value may be the empty
        // string from a failed lookup or the null that Settings returns for an absent name.
        params.put(decoder.decode(empty, new byte[]{}), getSystemSettingValue(context));

        String versionCode = getAppVersionCode(context);
        if (!TextUtils.isEmpty(versionCode)) {
            // Only a non-empty version is stored, with spaces removed; a null from
            // getAppVersionCode leaves its key out of the map.
            versionCode = versionCode.replace(" ", "");
            params.put(decoder.decode(new byte[]{}, new byte[]{}), versionCode);
        }

        // Put without the emptiness check that guards the version, country and language entries.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), HertzCommonFlavor.getAppName());

        String countryCode = CountryCodeUtil.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), countryCode);
        }

        String language = getLanguage(context);
        if (!TextUtils.isEmpty(language)) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), language);
        }

        return params;
    }

    /**
     * Return the application version code string.
     */
    public static String getAppVersionCode(Context context) {
        if (null == context) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return null;
        }
        // Looks up the package named by AppInfo rather than the context's own package, and returns
        // the int versionCode as decimal text, for example 120 becomes "120".
        String packageName = AppInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Any failure, including NameNotFoundException when that package is not installed, is
        // swallowed and falls through to null.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, NONE);
            if (null != packageInfo) {
                return String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds the setting name by XOR-ing each byte with a key that repeats every two bytes (byte 0
     * uses -93, byte 1 uses -50, byte 2 uses -93 again), then reads it from Settings.System; any
     * exception, including one from a null context, gives an empty string.
     */
    public static String getSystemSettingValue(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // XOR-decode the setting name
            byte[] name = {};
            byte[] key = {-93, -50};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            return Settings.System.getString(contentResolver, new String(name, StandardCharsets.UTF_8));
        } catch (Exception ignore) {}
        return "";
    }

    /**
     * Returns a country+language tag, or null if unavailable.
     */
    public static String getCountryLanguage(Context context) {
        // Both country and language must come from the current configuration locale; if either is
        // empty the method returns null.
        if (null == context) {
            return null;
        }
        String country = context.getResources().getConfiguration().locale.getCountry();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(language)) {
            return null;
        }
        // The result is the country, then the XOR-built text, then the language.
        StringBuilder builder = UiHelper.newBuilderFrom(country);
        // XOR-decode the text placed between country and language
        byte[] data = {-11};
        byte[] key = {-86, -47};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        String result = builder
                .append(new String(data, StandardCharsets.UTF_8))
                .append(language).toString();
        result.replace(" ", "");
        return result;
    }

    /**
     * Returns the ISO language code or null.
     */
    public static String getLanguage(Context context) {
        if (null == context) {
            return null;
        }
        // The language is returned only when a PrefsStore instance can be obtained; the store is
        // not read here, so this call also creates that singleton on first use.
        PrefsStore store = PrefsStore.getInstance(context);
        if (null == store) {
            return null;
        }
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Fetches a TelephonyManager through an XOR-built service name and returns the mobile country
     * code, the first three characters of the SIM operator, e.g. "310260" gives "310"; a shorter
     * or null operator gives null.
     */
    public static String getMcc(Context context) {
        if (null == context) {
            return null;
        }
        // XOR-decode the system service name
        byte[] name = {};
        byte[] key = {98, 100};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(new String(name, StandardCharsets.UTF_8));
        String operator = manager.getSimOperator();
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : null;
    }

    public static String getMnc(Context context) {
        if (null == context) {
            return null;
        }
        // XOR-decode the system service name
        byte[] name = {};
        byte[] key = {48, -68};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(new String(name, StandardCharsets.UTF_8));
        String operator = manager.getSimOperator();
        // The network code is characters 3 and 4 of the operator, so "310260" gives "26";
        // operators shorter than five characters give null.
        return operator != null && operator.length() >= 5 ? operator.substring(3, 5) : null;
    }
}
