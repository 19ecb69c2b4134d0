/*
 * Pushes a badge count and a second "disturb" count onto a MainActivity's bottom navigation, and
 * saves both counts when the badges are hidden. Each instance holds only its constructor values,
 * so running it applies one fixed update. The saved values go to PrefsStore under keys prefixed
 * with the current session id, the same keys that BadgeResetTask later sets to zero.
 */
package app.feed2;

import java.util.Objects;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import navigation.BottomNavigation;
import app.session4.SessionManager;
import app.ui7.MainActivity;

public class BadgeCountUpdateTask implements Runnable {
    public final MainActivity fragment;
    public final int count;
    public final int disturbCount;
    public final boolean visible;

    public BadgeCountUpdateTask(MainActivity mainActivity, int i, int i2, boolean z) {
        this.fragment = mainActivity;
        this.count = i;
        this.disturbCount = i2;
        this.visible = z;
    }

    @Override
    public void run() {
        BottomNavigation navigation = this.fragment.bottomNavigation;
        // The navigation bar may not exist yet; when it is null the badge call is skipped but the
        // preference writes below still happen.
        if (navigation != null) {
            navigation.setBadges(this.count, this.disturbCount, visible);
        }
        // Counts are stored only when not visible. For example, with visible false, count 3,
        // disturbCount 1 and session id s, the code stores 3 under s+"badgeutil_num_flag" and 1
        // under s+"badgeutil_disturbnum_flag".
        if (!visible) {
            PrefsStore instance = PrefsStore.getInstance(AppGlobals.getContext());
            String sessionId = SessionManager.instance.getSessionId();
            int i = this.count;
            Objects.requireNonNull(instance);
            instance.putInt(sessionId + "badgeutil_num_flag", i);
            PrefsStore instance2 = PrefsStore.getInstance(AppGlobals.getContext());
            String sessionId2 = SessionManager.instance.getSessionId();
            int i2 = this.disturbCount;
            Objects.requireNonNull(instance2);
            instance2.putInt(sessionId2 + "badgeutil_disturbnum_flag", i2);
        }
    }
}
