package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppGlobals;
import codec.DecoderHolder;

/**
 * Keeps the id of the last login session, so that the next start can tell it again.
 */
public class SessionIdStore {
    public static final SessionIdStore INSTANCE = new SessionIdStore();
    public static final String PREFS_NAME = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SESSION_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public String sessionId;

    public synchronized void save(String sid) {
        sessionId = sid;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SESSION_ID, sid).apply();
        }
    }

    public synchronized String get() {
        if (sessionId == null) {
            SharedPreferences prefs = prefs();
            sessionId = prefs != null ? prefs.getString(KEY_SESSION_ID, null) : null;
        }
        return sessionId;
    }

    private static SharedPreferences prefs() {
        Context context = AppGlobals.application;
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }
}
