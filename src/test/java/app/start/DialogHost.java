package app.start;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.watcher.ActivityLifecycleWatcher;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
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

    /** The app's dialog of that type that the manager has put up (once the main looper has run), or null. */
    public static <T extends LMDialogFragmentProxy> T shown(FragmentManager manager, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LMDialogFragment && type.isInstance(((LMDialogFragment) fragment).proxy)) {
                return type.cast(((LMDialogFragment) fragment).proxy);
            }
        }
        return null;
    }
}
