/*
 * Clears every badge for a MainActivity. It resets the bottom navigation badges and sets the
 * launcher badge to zero unless the crash flag preference is set. It then writes zero to both
 * session-scoped count keys that BadgeCountUpdateTask fills.
 */
package app.feed2;

import com.lorvavan.live.R;

import java.util.Objects;

import app.analytics3.BadgeUtil;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import navigation.BottomNavigation;
import app.session4.SessionManager;
import app.ui7.MainActivity;

public class BadgeResetTask implements Runnable {
    public final MainActivity fragment;

    public BadgeResetTask(MainActivity mainActivity) {
        this.fragment = mainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        BottomNavigation navigation = this.fragment.bottomNavigation;
        if (navigation != null) {
            navigation.resetBadges();
        }
        MainActivity mainActivity = this.fragment;
        int dp = BadgeUtil.ZERO;
        // When badgeutil_crash_flag is true the launcher badge call is skipped, but the stored
        // counts below are still zeroed.
        if (!PrefsStore.getInstance(mainActivity).getBoolean("badgeutil_crash_flag", false)) {
            BadgeUtil.setBadgeCount(mainActivity, 0, R.drawable.aoy);
        }
        // The keys are prefixed with the session id, so only the current session's stored counts
        // are reset.
        PrefsStore instance = PrefsStore.getInstance(MainApplication.instance);
        String sessionId = SessionManager.instance.getSessionId();
        Objects.requireNonNull(instance);
        instance.putInt(sessionId + "badgeutil_num_flag", 0);
        PrefsStore instance2 = PrefsStore.getInstance(MainApplication.instance);
        String sessionId2 = SessionManager.instance.getSessionId();
        Objects.requireNonNull(instance2);
        instance2.putInt(sessionId2 + "badgeutil_disturbnum_flag", 0);
    }
}
