// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.core;

import android.content.Context;

/** Keeps the application context that the token store and the endpoint clients use. */
public final class Dispatcher2 {
    public static volatile Context appContext;

    private Dispatcher2() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
