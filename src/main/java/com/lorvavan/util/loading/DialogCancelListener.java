/*
 * Cancel listener for a loading dialog that removes the dialog's entry, keyed by its activity
 * record's recordId, from the singleton LoadingManager map, so a later showLoading on that
 * activity builds a new dialog.
 */
package com.lorvavan.util.loading;

import android.content.DialogInterface;

import com.lorbenix.lmdialogcomponent.watcher.ActivityRecord;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final ActivityRecord watcher;

    public DialogCancelListener(ActivityRecord watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ActivityRecord watcher = this.watcher;
        LoadingManager.LoadingManagerHolder.INSTANCE.dialogs.remove(watcher.recordId);
    }
}
