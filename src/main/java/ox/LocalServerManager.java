/*
 * Process-wide manager created once through getInstance, holding the application context and the
 * shared LocalHttpServer instance.
 */
package ox;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class LocalServerManager {
    public static LocalServerManager instance;

    public LocalHttpServer server;
    public Context appContext;

    public LocalServerManager(Context context) {
        new ConcurrentHashMap<>();
        // Keeping the application context rather than the caller's context avoids holding an
        // Activity alive for as long as the manager lives.
        this.appContext = context.getApplicationContext();
        int port = LocalHttpServer.DEFAULT_PORT;
        this.server = LocalHttpServer.InstanceHolder.INSTANCE;
    }

    public static LocalServerManager getInstance(Context context) {
        // Only the first call's context is used, and later calls return the existing manager
        // whatever context they pass.
        if (instance == null) {
            synchronized (LocalServerManager.class) {
                if (instance == null) {
                    instance = new LocalServerManager(context);
                }
            }
        }
        return instance;
    }

}
