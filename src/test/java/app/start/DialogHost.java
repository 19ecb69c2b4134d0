package app.start;

import android.app.Application;

import com.lorbenix.lmdialogcomponent.watcher.ActivityLifecycleWatcher;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's dialogs find their screen through the activity watcher that the dialog manager registers once a
 * process (MainApplication.onCreate: DialogManager.init), on the application it starts in. Robolectric gives each
 * test a new application in the same process, so a test that puts up the app's dialogs gives its own application
 * a watcher, as a new process would have.
 */
public final class DialogHost {

    private DialogHost() {
    }

    public static void watchActivities() {
        Application application = RuntimeEnvironment.getApplication();
        List<?> callbacks = ReflectionHelpers.getField(application, "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof ActivityLifecycleWatcher) {
                return;
            }
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher());
    }
}
