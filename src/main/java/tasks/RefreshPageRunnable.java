package tasks;

import app.ui.tasks.OwnerHolder;

/** The web page's "refresh native page": reloads the page's web view when its parameters ask for reloads. */
public class RefreshPageRunnable implements Runnable {
    public final OwnerHolder holder;

    public RefreshPageRunnable(OwnerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.owner.isActivityAlive()) {
            holder.owner.reloadIfNeeded();
        }
    }
}
