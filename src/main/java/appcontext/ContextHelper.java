package appcontext;

import android.content.Context;

/**
 * Holds the application context that list adapters hand over before they bind their cards.
 */
public final class ContextHelper {
    public static Context context;

    private ContextHelper() {
    }

    public static void attach(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }
}
