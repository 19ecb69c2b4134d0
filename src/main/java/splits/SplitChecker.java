package splits;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class SplitChecker {

    public static final Logger logger = new Logger("SplitChecker");

    public final Context context;
    public final Runtime runtime;
    public final ComponentManager componentManager;
    public final AtomicReference<Boolean> installState;

    public SplitChecker(Context context, Runtime runtime, ComponentManager componentManager, AtomicReference<Boolean> installState) {
        this.context = context;
        this.runtime = runtime;
        this.componentManager = componentManager;
        this.installState = installState;
    }

    public List<ActivityManager.AppTask> getAppTasks() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager == null ? null : activityManager.getAppTasks();
        return tasks == null ? Collections.<ActivityManager.AppTask>emptyList() : tasks;
    }

    public static class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void log(int priority, String format, Object[] args) {
            if (Log.isLoggable(tag, priority)) {
                Log.println(priority, tag, String.format(Locale.US, format, args));
            }
        }
    }
}
