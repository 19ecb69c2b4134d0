package watchdog;

import android.content.Context;
import android.content.Intent;

/** The keep-alive settings: whether it runs, the service it keeps alive, and how often it checks. */
public class ServiceHelper {
    public static boolean enabled;
    public static Context context;
    public static Class<?> targetServiceClass;
    public static long interval = 15 * 60 * 1000L;

    public static long getInterval() {
        return interval;
    }

    public static void startServiceClass(Class<?> serviceClass) {
        if (context != null && serviceClass != null) {
            startServiceIntent(new Intent(context, serviceClass));
        }
    }

    public static void startServiceIntent(Intent intent) {
        if (context == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
