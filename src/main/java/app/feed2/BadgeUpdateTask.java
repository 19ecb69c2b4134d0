/*
 * Sets a MainActivity's launcher badge to a fixed count. A positive count is always applied; zero
 * or a negative count clears the badge to 0 only while the badgeutil_crash_flag preference is
 * false.
 */
package app.feed2;

import com.lorvavan.live.R;

import app.analytics3.BadgeUtil;
import app.crash.PrefsStore;
import app.ui7.MainActivity;

public class BadgeUpdateTask implements Runnable {
    public final MainActivity fragment;
    public final int count;

    public BadgeUpdateTask(MainActivity mainActivity, int i) {
        this.fragment = mainActivity;
        this.count = i;
    }

    @Override
    public void run() {
        int i = this.count;
        // A negative count is handled like zero: -2 leads to setBadgeCount(..., 0, ...) or to
        // nothing.
        if (i > 0) {
            BadgeUtil.setBadgeCount(this.fragment, i, R.drawable.aoy);
            return;
        }
        MainActivity mainActivity = this.fragment;
        int dp = BadgeUtil.ZERO;
        if (!PrefsStore.getInstance(mainActivity).getBoolean("badgeutil_crash_flag", false)) {
            BadgeUtil.setBadgeCount(mainActivity, 0, R.drawable.aoy);
        }
    }
}
