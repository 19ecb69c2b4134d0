package app.errors;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import app.context.AppGlobals;
import app.crash.CrashEnvironment;

/**
 * The crash handler of the app: it records each uncaught exception as a file in the environment's save path
 * and, while enabled, hands it on to the handler that was installed before it (which ends the process).
 * Callers that only want an error recorded disable it around their call.
 */
public class AppEnvHolder implements Thread.UncaughtExceptionHandler {

    /** Hooks of the crash reporter's environment. */
    public interface ReporterHook {
    }

    private static final String TAG = "AppEnvHolder";
    private static final AppEnvHolder instance = new AppEnvHolder();

    /** The environment given by the crash SDK, if any. */
    public static AppEnv env;
    public static CrashEnvironment crashEnvironment;

    public AppEnv reportConfig;
    public boolean enabled = true;
    public Context context;
    public long startTime;
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static AppEnvHolder getInstance() {
        return instance;
    }

    /** The environment in use: the SDK's, else the report configuration. */
    public static AppEnv get() {
        return env != null ? env : instance.reportConfig;
    }

    /** The log tag crash and error handling writes under. */
    public String getTag() {
        return TAG;
    }

    public Context getContext() {
        return context != null ? context : AppGlobals.getContext();
    }

    public synchronized void init(Context context, long startTime) {
        this.context = context;
        this.startTime = startTime;
        install();
    }

    public synchronized void setupCrashReport(Context context, long lastRunTime) {
        this.context = context;
        this.startTime = lastRunTime;
        install();
    }

    private void install() {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        record(thread, error);
        if (enabled && previous != null && previous != this) {
            previous.uncaughtException(thread, error);
        }
    }

    private void record(Thread thread, Throwable error) {
        AppEnv environment = get();
        long now = System.currentTimeMillis();
        if (environment != null) {
            environment.lastCrashTime = now;
        }
        String dir = environment != null ? environment.getSavePath() : null;
        if (dir == null || dir.isEmpty()) {
            Context ctx = getContext();
            if (ctx == null) {
                Log.e(TAG, "uncaught exception in " + thread.getName(), error);
                return;
            }
            dir = ctx.getFilesDir().getAbsolutePath();
        }
        File folder = new File(dir, "crash");
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "uncaught exception in " + thread.getName(), error);
            return;
        }
        File file = new File(folder, "crash_" + now + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            error.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "uncaught exception in " + thread.getName(), error);
        }
    }
}
