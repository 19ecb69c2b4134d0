/*
 * Keeps one lazily created instance bound to the first non-null context, holding a list of Session
 * entries that each pair a ResultCallback with an int count. getInstance is synchronized, so only
 * one instance is created even when threads race on the first call.
 */
package app.common;

import android.content.Context;

import app.callback2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Singleton holding a list of sessions with their callbacks.
 */
public class SessionManager {

    public Context context;
    public ArrayList<Session> sessions = new ArrayList<Session>();

    public static SessionManager instance = null;

    static {
        // XOR-decodes a string whose result is not used
        byte[] data = {};
        byte[] key = {124, -20};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public static synchronized SessionManager getInstance(Context appContext) {
        // A null context leaves instance null and returns null until some caller passes a real
        // context.
        if (null == instance && null != appContext) {
            instance = new SessionManager(appContext);
        }
        return instance;
    }

    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Inner class, so creating a Session needs an enclosing manager, e.g. manager.new Session(cb,
     * 1, 30).
     */
    public class Session {
        public Session(ResultCallback cb, int minFlag, int pollIntervalSec) {
            this.event = cb;
            this.count = minFlag;
        }
        public ResultCallback event;
        public int count;
    }
}
