/*
 * Dismiss listener that removes the dialog's recordId entry from the singleton LoadingManager map;
 * when LoadingManager.dismiss triggers it, that method has already removed the entry, so this
 * remove is a no-op.
 */
package com.lorvavan.util.loading;

import android.content.DialogInterface;

import com.lorbenix.lmdialogcomponent.watcher.ActivityRecord;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final ActivityRecord watcher;

    public DialogDismissListener(ActivityRecord watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ActivityRecord watcher = this.watcher;
        LoadingManager.LoadingManagerHolder.INSTANCE.dialogs.remove(watcher.recordId);
    }
}
