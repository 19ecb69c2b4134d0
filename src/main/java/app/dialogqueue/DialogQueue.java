/*
 * Contract for a dialog queue: adding, removing and gating dialogs, reading a dialog's group and
 * priority, and teardown. Every method except the lookup is marked for the main thread.
 */
package app.dialogqueue;

import android.util.Pair;

import androidx.annotation.MainThread;

import com.lorbenix.lmdialogcomponent.DialogContract;

public interface DialogQueue {
    @MainThread
    void enqueue(DialogContract dialogContract);

    Pair<String, Integer> getGroupAndPriority(DialogContract dialogContract);

    @MainThread
    void onDestroy();

    @MainThread
    void remove(DialogContract dialogContract);

    @MainThread
    boolean canShow(DialogContract dialogContract);
}
