/*
 * Logs two session flags under a fixed tag and runs registered Runnables by integer code when a
 * start or stop is reported. Both flags come from SessionManager.instance. Callers fill the
 * actions map, and runAction looks codes up there, so a code with nothing registered is skipped
 * quietly. reportStart always runs actionCode2, then runs actionCode1 only for a customized
 * session. reportStop runs only actionCode1, under the same condition. The static initializer
 * builds the tag once, before any logging can happen.
 */
package app.feed2;

import android.util.SparseArray;

import app.log.FileLogger;

import app.session4.SessionManager;

import java.nio.charset.StandardCharsets;

public class ActionDispatcher {
    public static final String tag;

    static {
        // XOR-decode with a repeating key
        byte[] tagBytes = {14, 32};
        byte[] tagKey = {88, 104};
        // k indexes the key and resets to 0 at the key length, so the key repeats over longer
        // input; a 3-byte input with a 2-byte key uses key bytes 0, 1, 0.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        tag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Keyed by the actionCode values and left empty here. Callers must register Runnables before
     * reportStart or reportStop can trigger anything.
     */
    public SparseArray<Runnable> actions = new SparseArray<>();

    public static int actionCode1;
    public static int actionCode2;
    public static int actionCode3;
    public static int actionCode4;

    static {
        actionCode1 = 1;
        actionCode2 = 2;
        actionCode3 = 3;
        actionCode4 = 4;
    }

    /**
     * Both flags are read once up front, so the logged values are the same ones that drive the
     * branching below.
     */
    public void reportStart() {
        boolean flagA = hasFlagA();
        boolean flagB = hasFlagB();
        byte[] prefixBytes = {};
        byte[] prefixKey = {-75, -5};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        byte[] separatorBytes = {};
        byte[] separatorKey = {-69, -61};
        for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separatorBytes[i] ^= separatorKey[k];
        }
        FileLogger.logTagged(tag, new String(prefixBytes, StandardCharsets.UTF_8) + flagA + new String(separatorBytes, StandardCharsets.UTF_8) + flagB);
        // Runs regardless of either flag, and always ahead of actionCode1.
        runAction(actionCode2);

        // flagB is only logged; it never decides which action runs.
        if (!flagA) {
            return;
        }

        runAction(actionCode1);
    }

    public final boolean hasFlagA() {
        return SessionManager.instance.isCustomized();
    }

    public final boolean hasFlagB() {
        return SessionManager.instance.isValid();
    }

    /**
     * Same as reportStart minus the unconditional actionCode2 step: only actionCode1 can run here,
     * and only for a customized session.
     */
    public void reportStop() {
        boolean flagA = hasFlagA();
        boolean flagB = hasFlagB();

        byte[] prefixBytes = {};
        byte[] prefixKey = {104, -47};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        byte[] separatorBytes = {};
        byte[] separatorKey = {65, 120};
        for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separatorBytes[i] ^= separatorKey[k];
        }
        FileLogger.logTagged(tag, new String(prefixBytes, StandardCharsets.UTF_8) + flagA + new String(separatorBytes, StandardCharsets.UTF_8) + flagB);
        if (!flagA) {
            return;
        }

        runAction(actionCode1);
    }

    /**
     * SparseArray.get returns null for an unregistered code, which is ignored rather than thrown,
     * so such a call does nothing.
     */
    public void runAction(int code) {
        Runnable action = actions.get(code);
        if (action == null) {
            return;
        }

        action.run();
    }
}
