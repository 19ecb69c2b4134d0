/*
 * Keeps one process-wide manager that tracks dialogs by context id once it has been given an
 * Application. init registers an ActivityLifecycleWatcher at most once, using the monitor's ready
 * flag as the guard, and then registers an AppManager as an activity listener. notifyShown and
 * notifyHidden do nothing until init has run. notifyShown removes a dialog from its context's
 * queue and passes a dismiss reason to that context's listeners. notifyHidden enqueues the dialog
 * and calls onCancel. Both methods run their work on the main thread, reposting themselves through
 * mainHandler when called from any other thread.
 */
package com.lorbenix.lmdialogcomponent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;
import com.lorbenix.lmdialogcomponent.watcher.ActivityLifecycleWatcher;
import com.lorbenix.lmdialogcomponent.watcher.ActivityMonitor;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialogqueue.DialogQueue;
import manager.AppManager;
import app.metadata.ValueHolder;

public class DialogManager {
  public boolean debuggable;

  public boolean strict;

  public static class SingletonHolder {
    /**
     * Created when SingletonHolder is first loaded; init also uses this instance as its lock
     * object.
     */
    public static final DialogManager INSTANCE = new DialogManager();
  }

  public static class Extras {
  }

  public Extras extras = new Extras();

  public boolean initialized;

  /**
   * Registers the activity watcher once and sets up the manager.
   */
  public static void init(InitConfig config) {
    Application application = config.application;
    DialogManager dialogManager = SingletonHolder.INSTANCE;
    // Locking the singleton stops two concurrent init calls from both seeing initialized as false
    // and doing the setup twice.
    synchronized (dialogManager) {
      // A null application fails at once with an IllegalStateException whose message is decoded
      // from the bytes below.
      if (application == null) {
        byte[] data = new byte[]{
            -36, 30, -19, 2, -12, 13, -4, 26, -12, 1, -13, 78, -2, 15, -13, 0, -14, 26, -67, 12, -8,
            78, -8, 3, -19, 26, -28, 78, -22, 6, -8, 0, -67, 34, -48, 42, -12, 15, -15, 1, -6, 35, -4, 0,
            -4, 9, -8, 28, -67, 7, -18, 78, -12, 0, -12, 26, -12, 15, -15, 7, -25, 11, -7
        };
        byte[] key = new byte[]{-99, 110};
        // The fixed count of 63 equals the array length; j cycles 0,1,0,1, so data[0] is XORed
        // with key[0], data[1] with key[1], data[2] with key[0], and so on.
        for (int i = 0, j = 0; i < 63; i++, j++) {
          if (j >= 2) {
            j = 0;
          }
          data[i] ^= key[j];
        }
        throw new IllegalStateException(new String(data, StandardCharsets.UTF_8));
      }
      // Only the first successful init does the setup; later calls skip it and only update
      // debuggable.
      if (!dialogManager.initialized) {
        {
          ActivityMonitor activityMonitor = ActivityMonitor.MonitorHolder.instance;
          if (!activityMonitor.ready) {
            activityMonitor.ready = true;
            // 注意到了吗？这里只会调用一次。
            application.registerActivityLifecycleCallbacks(
                new ActivityLifecycleWatcher()
            );
          }
        }

        dialogManager.initialized = true;
        // Holds the per-context dialog queues that getEntry looks up in the notify methods.
        dialogManager.executor = new ValueHolder(7);
        ActivityMonitor.registerListener(new AppManager(dialogManager));
      }
    }
    // Assigned on every call, including repeated ones, and outside the synchronized block.
    dialogManager.debuggable = config.debug;
  }

  /**
   * Passes the dialog to its queue and to the dismiss listeners of its context;
   * calls from other threads are posted to the main thread.
   */
  public void notifyShown(
      DialogContract dialog, int dismissReason
  ) {
    // Notifications that arrive before init are dropped silently.
    if (!initialized) {
      return;
    }
    // Off the main thread, the same call is reposted to the main looper with the captured
    // arguments, and this invocation returns.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post(
          () -> notifyShown(dialog, dismissReason));
      return;
    }
    // A context of -1000 skips the queue step but still reaches the listener lookup below, under
    // key -1000.
    int context = dialog.getContext().context;
    {
      if (context != -1000) {
        DialogQueue queue = executor.getEntry(context);
        if (queue != null) {
          queue.remove(dialog);
        }
      }
    }

    // Listeners are held weakly; entries whose referent has been collected are skipped but stay in
    // the list.
    List<WeakReference<DialogContract.DismissListener>> listeners = listenersById.get(
        dialog.getContext().context
    );
    if (listeners != null && listeners.size() > 0) {
      for (WeakReference<DialogContract.DismissListener> weakReference : listeners) {
        DialogContract.DismissListener listener = weakReference.get();
        if (listener != null) {
          listener.onDismissWithReason(dialog, dismissReason);
        }
      }
    }
  }

  /**
   * Passes the dialog to its queue and to the dismiss listeners of its context;
   * calls from other threads are posted to the main thread.
   *
   * @param dialog 弹窗
   */
  public void notifyHidden(DialogContract dialog) {
    if (!initialized) {
      return;
    }
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post(
          () -> notifyHidden(dialog));
      return;
    }
    // Mirrors notifyShown, except that the dialog is enqueued rather than removed and listeners
    // get onCancel.
    int context = dialog.getContext().context;
    {
      if (context != -1000) {
        DialogQueue queue = executor.getEntry(context);
        if (queue != null) {
          queue.enqueue(dialog);
        }
      }
    }

    List<WeakReference<DialogContract.DismissListener>> listeners = listenersById.get(
        dialog.getContext().context
    );
    if (listeners != null && listeners.size() > 0) {
      for (WeakReference<DialogContract.DismissListener> weakReference : listeners) {
        DialogContract.DismissListener listener = weakReference.get();
        if (listener != null) {
          listener.onCancel(dialog);
        }
      }
    }
  }

  /**
   * Keyed by context id; the weak references let listeners be collected while they are still
   * registered here.
   */
  public Map<Integer, List<WeakReference<DialogContract.DismissListener>>> listenersById = new HashMap<>();

  public Map<Integer, WeakReference<DialogContract.ShowInterceptor>> dialogsById = new HashMap<>();

  public ValueHolder executor;

  public Map<Integer, LMLifecycleOwner> lifecycleOwners = new HashMap<>();

  /**
   * Bound to the main looper when the manager is built; the notify methods use it to hop threads.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());
}
