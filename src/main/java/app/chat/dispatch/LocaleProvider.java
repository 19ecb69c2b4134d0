package app.chat.dispatch;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/** The locale the app's texts are shown in. */
public class LocaleProvider {

    public static Locale getLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }

    public static Locale getInstance() {
        return getLocale();
    }
}
