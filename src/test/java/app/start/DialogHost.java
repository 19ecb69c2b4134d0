package app.start;

import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.InitConfig;
import com.lorbenix.lmdialogcomponent.watcher.ActivityMonitor;
import com.lorbenix.lmdialogcomponent.watcher.ActivityStack;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's dialog component starts once a process (MainApplication.onCreate: DialogManager.init) and watches the
 * activities of that application. Robolectric gives each test a new application in the same process, so a test
 * that puts up the app's dialogs starts the component again on its own application, as a new process would.
 */
public final class DialogHost {

    private DialogHost() {
    }

    public static void startAgain() {
        DialogManager manager = DialogManager.SingletonHolder.INSTANCE;
        manager.initialized = false;
        manager.lifecycleOwners.clear();
        manager.listenersById.clear();
        manager.dialogsById.clear();
        ActivityMonitor.MonitorHolder.instance.ready = false;
        ActivityStack.StackHolder.instance.tasks.clear();
        ActivityStack.StackHolder.instance.listeners.clear();
        DialogManager.init(new InitConfig(RuntimeEnvironment.getApplication(), false, null));
    }
}
