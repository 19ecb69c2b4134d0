/*
 * One class doubles as several helpers told apart by kind, with payload holding whatever that kind
 * needs. For any kind except 6, the int constructor fills payload with a list of Coordinates
 * option entries. Kind 7 holds an application Context, used to query Google Play Services and the
 * advertising id through reflection. Kind 5 holds a log prefix string used by the PlayCore logging
 * methods. The shared getInstance object is kind 0 and so carries the option list. Each method
 * casts payload to the type it expects, so calling it on a helper of the wrong kind throws
 * ClassCastException.
 */
package app.bridge;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import app.ads.AdvertisingInfo;
import twitter.Tracker;
import app.text.ConvertHelper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class ServiceHelper {
    public static ServiceHelper instance;
    public final int kind;
    public Object payload;

    /**
     * Kind 6 leaves payload null; every other kind starts with options 1, 2 and 3.
     */
    public ServiceHelper(int kind) {
        this.kind = kind;
        if (kind != 6) {
            this.payload = new ArrayList<>();
            this.setOptions(true, false);
            return;
        }
    }

    public ServiceHelper(Context context) {
        this.kind = 7;
        // Keeps the application context rather than the given one, so the helper does not hold on
        // to an activity.
        this.payload = context.getApplicationContext();
    }

    public ServiceHelper(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    public ServiceHelper(String prefix) {
        this.kind = 5;
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        // Example: uid 10123 and pid 4567 give "UID: [10123]  PID: [4567] ", followed by the
        // prefix. An empty prefix keeps the header alone.
        String header = String.valueOf(new StringBuilder(39).append("UID: [").append(myUid).append("]  PID: [")
                .append(myPid).append("] ").toString());
        this.payload = prefix.length() == 0 ? new String(header) : header.concat(prefix);
    }

    public int logAtLevel(int level, String message, Object[] args) {
        // Returns 0 without logging when PlayCore is not loggable at the given level; otherwise it
        // logs at info level, whatever level was checked, and returns Log.i's result.
        return !Log.isLoggable("PlayCore", level) ? 0 : Log.i("PlayCore", formatMessage((String) this.payload, message, args));
    }

    /**
     * With no arguments, the message is used as-is, so stray % signs cause no error. If formatting
     * fails, the raw message is kept and the arguments are appended, joined by commas in brackets:
     * "count %d" with "x" gives "count %d [x]". joinThree then combines the prefix, " : " and the
     * message.
     */
    public static String formatMessage(String prefix, String message, Object... arguments) {
        String str = message;
        if (arguments.length > 0) {
            try {
                str = String.format(Locale.US, str, arguments);
            } catch (IllegalFormatException illegalFormatException) {
                String valueOf = String.valueOf(str);
                if (valueOf.length() != 0) {
                    "Unable to format ".concat(valueOf);
                }
                String join = TextUtils.join(", ", arguments);
                str = new StringBuilder(String.valueOf(str).length() + 3 + String.valueOf(join).length()).append(str).append(" [").append(join).append("]").toString();
            }
        }
        return ConvertHelper.joinThree(new StringBuilder(String.valueOf(prefix).length() + 3 + String.valueOf(str).length()), prefix, " : ", str);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one kind-0 instance.
     */
    public static synchronized ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper(0);
        }
        return instance;
    }

    public Coordinates newEntry(int x, int y) {
        Coordinates d = new Coordinates();
        d.x = x;
        d.y = y;
        return d;
    }

    public String getAdvertisingId() {
        try {
            // Any reflection or service failure, including a null info object from
            // fetchAdInfoObject, ends in the catch and returns null.
            return (String) AdvertisingIdClient.Info.class.getMethod("getId").invoke(fetchAdInfoObject());
        } catch (Exception e) {
            Tracker.getInstance().getClass();
            return null;
        }
    }

    /**
     * Returns null unless isGooglePlayServicesAvailable returns 0, which is
     * ConnectionResult.SUCCESS; a failed reflective call also counts as unavailable. The id and
     * the limit flag are each fetched with their own fetchAdInfoObject call, so the service is
     * queried twice. getAdvertisingIdInfo throws on the main thread, which here would surface only
     * as null and false.
     */
    public AdvertisingInfo getAdInfo() {
        Context context = (Context) this.payload;
        int i = 0;
        try {
            int playServicesCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            Integer num = (Integer) GooglePlayServicesUtilLight.class.getMethod("isGooglePlayServicesAvailable", Context.class).invoke(null, context);
            if (num.intValue() == 0) {
                i = 1;
            }
        } catch (Exception e) {
        }
        if (i == 0) {
            return null;
        }
        return new AdvertisingInfo(getAdvertisingId(), isAdTrackingLimited());
    }

    public Object fetchAdInfoObject() {
        try {
            return AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, (Context) this.payload);
        } catch (Exception e) {
            Tracker.getInstance().getClass();
            return null;
        }
    }

    /**
     * Both option setters clear the list first and return the shared instance, not this, so
     * chained calls on any other helper continue on the singleton.
     */
    public ServiceHelper setDefaultOptions() {
        ((List)this.payload).clear();
        ((List)this.payload).add(newEntry(2, R.string.tp));
        return instance;
    }

    /**
     * Entries 1 and 2 are always present; 3 and 4 follow in that order when their flags are set.
     * For example, (true, false) gives 1, 2, 3.
     */
    public ServiceHelper setOptions(boolean showThird, boolean showFourth) {
        ((List)this.payload).clear();
        ((List)this.payload).add(newEntry(1, R.string.ts));
        ((List)this.payload).add(newEntry(2, R.string.tp));
        if(showThird)
            ((List)this.payload).add(newEntry(3, R.string.th));
        if(showFourth)
            ((List)this.payload).add(newEntry(4, R.string.tl));
        return instance;
    }

    /**
     * Returns false whenever anything fails, including unboxing a null result.
     */
    public boolean isAdTrackingLimited() {
        try {
            return (Boolean) AdvertisingIdClient.Info.class.getMethod("isLimitAdTrackingEnabled").invoke(fetchAdInfoObject());
        } catch (Exception e) {
            Tracker.getInstance().getClass();
            return false;
        }
    }

    public void logError(Throwable th, String str, Object... objArr) {
        // The message is formatted only when PlayCore is loggable at error level 6.
        if (Log.isLoggable("PlayCore", 6)) {
            formatMessage((String) this.payload, str, objArr);
        }
    }
}
