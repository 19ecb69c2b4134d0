/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The session manager. */
public class o0_2 {
    /** The service that the manager reports ended sessions to. */
    public static class Service {
        public void o(int sessionId, String packName) {
        }

        public void b(int sessionId) {
        }

        public void m(List<String> packNames) {
        }
    }

    /** Supplier of the service. */
    public static class ServiceSupplier {
        public final Service service = new Service();

        public Service a() {
            return service;
        }
    }

    /** Listener of finished packs. */
    public static class PackListener {
        public void a(String packName) {
        }
    }

    /** The manager's log. */
    public static final class Logger {
        public void a(int level, String format, Object[] args) {
            Log.println(level, "AssetPacks", String.format(format, args));
        }
    }

    public static final Logger g = new Logger();

    public final ServiceSupplier b = new ServiceSupplier();
    public final PackListener c = new PackListener();
    public final Map<Integer, l0_2> e = new HashMap<>();

    /** The pack name that a session update names. */
    public static String c(Bundle bundle) {
        ArrayList<String> names = bundle.getStringArrayList("pack_names");
        if (names == null || names.isEmpty()) {
            throw new IllegalArgumentException("Session without pack name");
        }
        return names.get(0);
    }

    public l0_2 d(int sessionId) {
        l0_2 session = e.get(sessionId);
        if (session == null) {
            throw new IllegalArgumentException("Unknown session " + sessionId);
        }
        return session;
    }

    /** Forgets an ended session. */
    public void b(int sessionId) {
        d(sessionId);
        e.remove(sessionId);
    }
}
