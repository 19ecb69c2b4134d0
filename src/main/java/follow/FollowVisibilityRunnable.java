package follow;

import android.text.TextUtils;
import android.view.View;

import app.feed2.LiveBulletin;
import app.session4.SessionManager;

/**
 * Decides on the main thread whether the follow button shows: nothing changes unless the room is
 * live and follow data exists.
 */
public class FollowVisibilityRunnable implements Runnable {
    public final FollowViewHolder host;
    public final boolean hidden;

    public FollowVisibilityRunnable(FollowViewHolder host, boolean hidden) {
        this.host = host;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        if (!host.presenter.isLiveState()) {
            return;
        }
        LiveBulletin bulletin =  host.presenter.getRoomConfig().follow;
        if (bulletin == null)
            return;
        if (host.followButton != null) {
            // Hidden when asked, or when the anchor is the current session user. For example,
            // hidden false with anchorId "42" and session id "42" gives GONE. TextUtils.equals
            // also treats two nulls as equal.
            if (hidden || TextUtils.equals(bulletin.anchorId, SessionManager.instance.getSessionId())) {
                host.followButton.setVisibility(View.GONE);
            } else {
                host.followButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
