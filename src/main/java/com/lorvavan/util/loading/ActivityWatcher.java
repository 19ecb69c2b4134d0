/*
 * Keeps LoadingManager's dialog map in step with activity lifecycle events from ActivityMonitor.
 * When an activity record is created or destroyed, its recordId entry is dropped, so a recreated
 * or finished activity never finds a stale dialog and a fresh loading dialog can be shown for it.
 * The remaining callbacks do nothing.
 */
package com.lorvavan.util.loading;

import android.app.Activity;
import android.os.Bundle;

import com.lorbenix.lmdialogcomponent.watcher.ActivityListener;

public class ActivityWatcher implements ActivityListener {

    public final LoadingManager manager;

    public ActivityWatcher(LoadingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCreated(Activity activity, int recordId, Bundle savedInstanceState, boolean recreate) {
        manager.dialogs.remove(recordId);
    }

    @Override
    public void onDestroyed(Activity activity, int recordId, boolean recreate) {
        manager.dialogs.remove(recordId);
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

    @Override
    public void onSaveState(Activity activity, int recordId, Bundle outState) {
    }
}
