package tasks;

import app.feed.ProfileActivity;
import app.ui.tasks.OwnerHolder;

/**
 * The web page's "open user home": opens the member's profile page from the page's activity, on
 * the main thread.
 */
public class OpenUserHomeRunnable implements Runnable {
    public final OwnerHolder holder;
    public final String memberId;

    public OpenUserHomeRunnable(OwnerHolder holder, String memberId) {
        this.holder = holder;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        ProfileActivity.openProfile(1, holder.owner.activity, memberId);
    }
}
