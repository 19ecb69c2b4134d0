package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import codec.DecoderHolder;

/**
 * The device's locale: its direction, whether it is the app's default language (a hidden string), and whether the
 * language changed since it was last read.
 */
public class DeviceLocale {

    private static final String DEFAULT_LANGUAGE = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static Locale locale = currentLocale();
    public static boolean isDefaultLocale = DEFAULT_LANGUAGE.equals(locale.getLanguage());
    public static boolean languageChanged;
    public static String deviceInfo = "";

    private static Locale currentLocale() {
        Locale current;
        if (Build.VERSION.SDK_INT >= 24) {
            current = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            current = Resources.getSystem().getConfiguration().locale;
        }
        return current != null ? current : Locale.getDefault();
    }

    /** Reads the locale again; languageChanged tells whether its language differs from the last one. */
    public static void refreshLocale() {
        Locale current = currentLocale();
        languageChanged = !TextUtils.equals(current.getLanguage(), locale.getLanguage());
        locale = current;
        isDefaultLocale = DEFAULT_LANGUAGE.equals(current.getLanguage());
    }

    public static void buildDeviceInfo() {
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT
                + "), " + locale.toString();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isDefaultLanguage() {
        return DEFAULT_LANGUAGE.equals(Locale.getDefault().getLanguage());
    }

    /** The system locale as a language tag, e.g. "en-US". */
    public static String getSystemLocale(Context context) {
        Locale current;
        if (Build.VERSION.SDK_INT >= 24) {
            current = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = context.getResources().getConfiguration().locale;
        }
        return (current != null ? current : Locale.getDefault()).toLanguageTag();
    }
}
