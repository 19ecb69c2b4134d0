package app.h52;

import android.app.AlertDialog;

import app.ui.tasks.OwnerHolder;

/** The web page's "show dialog": shows the page's text in a plain dialog with one OK button, while the activity lives. */
public class DialogTask implements Runnable {
    public final OwnerHolder holder;
    public final String content;

    public DialogTask(OwnerHolder holder, String content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public void run() {
        if (!holder.owner.isActivityAlive()) {
            return;
        }
        new AlertDialog.Builder(holder.owner.getActivity())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
