package manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;
import com.lorbenix.lmdialogcomponent.watcher.ActivityListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialogqueue.DefaultDialogQueue;
import app.dialogqueue.DialogQueue;

/**
 * Keeps the dialog manager's per-activity state in step with the activities: each activity record gets a
 * dialog queue and a lifecycle owner when it is created, and loses them, with its listeners, when it finishes.
 */
public class AppManager implements ActivityListener {

    /** The process-wide instance, bound to the dialog manager's singleton. */
    public static final class Holder {
        public static final AppManager INSTANCE = new AppManager(DialogManager.SingletonHolder.INSTANCE);
    }

    public final DialogManager manager;
    /** Activities that register themselves while they are alive (the image viewer does). */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    public AppManager(DialogManager manager) {
        this.manager = manager;
    }

    public static AppManager getInstance() {
        return Holder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public Map<Integer, DialogQueue> queues() {
        return (Map<Integer, DialogQueue>) manager.executor.value;
    }

    @Override
    public void onCreated(Activity activity, int recordId, @Nullable Bundle savedState, boolean isRecreated) {
        if (!queues().containsKey(recordId)) {
            queues().put(recordId, new DefaultDialogQueue());
        }
        if (!manager.lifecycleOwners.containsKey(recordId)) {
            LMLifecycleOwner owner = new LMLifecycleOwner();
            owner.create();
            manager.lifecycleOwners.put(recordId, owner);
        }
    }

    @Override
    public void onStarted(Activity activity, int recordId) {
    }

    @Override
    public void onResumed(Activity activity, int recordId) {
    }

    @Override
    public void onPaused(Activity activity, int recordId) {
    }

    @Override
    public void onStopped(Activity activity, int recordId) {
    }

    /** A recreated activity keeps its record and so its state; a finished one drops it. */
    @Override
    public void onDestroyed(Activity activity, int recordId, boolean finished) {
        if (!finished) {
            return;
        }
        DialogQueue queue = queues().remove(recordId);
        if (queue != null) {
            queue.onDestroy();
        }
        LMLifecycleOwner owner = manager.lifecycleOwners.remove(recordId);
        if (owner != null) {
            owner.destroy();
        }
        manager.listenersById.remove(recordId);
        manager.dialogsById.remove(recordId);
    }

    @Override
    public void onSaveState(Activity activity, int recordId, Bundle savedData) {
    }
}
