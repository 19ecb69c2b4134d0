/*
 * Process-wide manager that tracks at most one loading dialog per activity, keyed by the recordId
 * of its ActivityStack record. The static showLoading and dismiss act on the singleton and re-post
 * themselves to the main looper when called elsewhere, so they only touch the map on the main
 * thread. findDialogState maps a Context to a (showing, record) pair; non-Activity contexts get no
 * record, so nothing is shown or dismissed for them. Entries also leave the map through the
 * dismiss, cancel and lifecycle listeners.
 */
package com.lorvavan.util.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.MainThread;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.watcher.ActivityMonitor;
import com.lorbenix.lmdialogcomponent.watcher.ActivityRecord;
import com.lorbenix.lmdialogcomponent.watcher.ActivityStack;

import app.window.WindowHost;

import controller.DefaultDialogController;

import app.text.UiHelper;

import java.util.HashMap;
import java.util.Map;

public class LoadingManager {

    public Map<Integer, LoadingDialog> dialogs = new HashMap<>();
    public Handler handler;

    public LoadingManager(UiHelper helper) {
        handler = new Handler(Looper.getMainLooper());

        ActivityWatcher activityWatcher = new ActivityWatcher(this);
        ActivityMonitor.registerListener(activityWatcher);
    }

    public final boolean isOnMainThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    @MainThread
    public static void show(final Context context) {
        // Shows a dialog with no message that cannot be cancelled, and leaves one that is already
        // showing unchanged.
        showLoading(context, null, false, false);
    }

    @MainThread
    public static void showLoading(final Context context, final String message, final boolean cancelable, final boolean updateIfShowing) {
        LoadingManager manager = LoadingManager.LoadingManagerHolder.INSTANCE
                ;
        if (!manager.isOnMainThread()) {
            // The same arguments are replayed on the main thread and this call returns at once, so
            // the dialog appears later.
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading(context, message, cancelable, updateIfShowing);
                }
            });
            return;
        }

        Pair<Boolean, ActivityRecord> pair = manager.findDialogState(context);
        ActivityRecord watcher = pair.second;
        if (watcher == null || watcher.isDestroyed()) {
            return;
        }

        if (pair.first) {
            // Example: a second show(activity) while a dialog is up passes updateIfShowing false
            // and returns here, still with one dialog.
            if (!updateIfShowing) {
                return;
            }
            LoadingDialog dialog = manager.dialogs.get(watcher.recordId);
            if (dialog != null && dialog.isShowing()) {
                // Flags and message are rewritten only when the dialog's own cancelable field is
                // false.
                if (!dialog.cancelable) {
                    Dialog2 baseDialog = ((DefaultDialogController) dialog.getHelper()).dialog;
                    if (baseDialog != null) {
                        baseDialog.cancelable = cancelable;
                        WindowHost content = baseDialog.window;
                        if (content != null) {
                            content.active = cancelable;
                        }
                    }
                    dialog.loadingView.setMessage(message);
                }
            }
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.options = new LoadingDialog.LoadingOptions();
        dialog.options.message = message;
        dialog.options.cancelable = cancelable;

        dialog.onDismissListener = new DialogDismissListener(watcher);
        dialog.onCancelListener = new DialogCancelListener(watcher);

        // The entry is stored after show and replaces any tracked dialog for this record that is
        // no longer showing.
        dialog.show();
        manager.dialogs.put(watcher.recordId, dialog);
    }

    @MainThread
    public static void dismiss(final Context context) {
        LoadingManager manager = LoadingManager.LoadingManagerHolder.INSTANCE;
        if (!manager.isOnMainThread()) {
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss(context);
                }
            });
            return;
        }

        Pair<Boolean, ActivityRecord> pair = manager.findDialogState(context);
        ActivityRecord watcher = pair.second;
        if (watcher == null || watcher.isDestroyed()) {
            return;
        }

        // Removing before dismiss means the dismiss listener's own remove then finds nothing.
        LoadingDialog dialog = manager.dialogs.remove(watcher.recordId);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final Pair<Boolean, ActivityRecord> findDialogState(Context context) {
        isOnMainThread();

        if (!(context instanceof Activity)) {
            return new Pair(false, null);
        }

        Activity activity = (Activity) context;
        ActivityMonitor.MonitorHolder.instance.ensureReady();
        ActivityRecord record = ActivityStack.findRecord(activity);
        if (record != null && !record.isDestroyed()) {
            LoadingDialog dialog = dialogs.get(record.recordId);
            if (dialog != null) {
                return new Pair(dialog.isShowing(), record);
            }
        }
        // Reached when no dialog is tracked or the record is null or destroyed; callers check the
        // record themselves.
        return new Pair(false, record);
    }

    public static class LoadingManagerHolder {
        /**
         * The holder idiom builds INSTANCE lazily and thread-safely on first use of this class,
         * which also registers the activity watcher.
         */
        public static final LoadingManager INSTANCE = new LoadingManager(null);
    }
}
