/* Stand-in for a piece of Firebase Analytics' internal upload service (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's upload-callback role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package p6;

import java.util.List;

/** The upload service. */
public class i7_2 {
    /** One log channel. */
    public static final class Channel {
        public void b(String message, Object value) {
            android.util.Log.d("Measurement", message + ": " + value);
        }

        public void c(String message, Object first, Object second) {
            android.util.Log.d("Measurement", message + ": " + first + ", " + second);
        }
    }

    /** The service's log. */
    public static final class Log {
        public final Channel r = new Channel();
        public final Channel z = new Channel();
    }

    /** The stored upload times. */
    public static final class Times {
        public final o3_2 t = new o3_2();
        public final o3_2 u = new o3_2();
        public final o3_2 v = new o3_2();
    }

    /** The service's worker thread. */
    public static final class Worker {
        public void i() {
        }
    }

    public List<Long> J;
    public List<Long> K;
    public final Times u = new Times();
    public i_2 o = new i_2();
    public j3_2 n = new j3_2();
    public boolean F;
    public long A;
    public long L;
    private final Worker worker = new Worker();
    private final Log log = new Log();
    private final Object clock = new pr.a_2();

    public static void I(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public Worker a() {
        return worker;
    }

    public Log b() {
        return log;
    }

    public Object c() {
        return clock;
    }

    public void f() {
    }

    public void D() {
    }

    public boolean G() {
        return false;
    }

    public void t() {
    }

    public void A() {
    }
}
