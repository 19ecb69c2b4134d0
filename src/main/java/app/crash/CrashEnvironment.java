/*
 * Holds the context and crash callback used for crash handling, with the context defaulting to the
 * global application, and derives the temporary crash directory from the shared storage location.
 */
package app.crash;

import android.content.Context;

import app.context.AppGlobals;
import app.errors.AppEnvHolder;

import java.util.Objects;

public class CrashEnvironment {
    public static CrashEnvironment instance = null;
    public Context context = AppGlobals.application;
    public FileUtils.CrashCallback callback;

    public AppEnvHolder.ReporterHook listener = new AppEnvHolder.ReporterHook() {

    };

    public CrashEnvironment(Context context, FileUtils.CrashCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The environment must be non-null but is otherwise unused; the path is the storage directory
     * with "crash/temp" appended.
     */
    public static String getTempPath(CrashEnvironment environment) {
        Objects.requireNonNull(environment);
        return FileUtils.getStorageDir() + "crash/temp";
    }

}
