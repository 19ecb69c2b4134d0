package navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The main screen's bottom tab bar: which tab is selected, the unread badges, and the tab icons.
 * Callers use select, setBadge, setBadges, resetBadges and setTabIcon; the bar implements the
 * on... names that these hand on to.
 */
public interface BottomNavigation {

    void setOnNavigationClickListener(BottomNavigationListener listener);

    void onTabSelected(int index);

    /** The badge counts changed: all unread, unread from muted chats, and whether a user is logged in. */
    void onNavigationChanged(int totalBadgeNum, int totalBadgeNumDisturb, boolean isLogIn);

    void onNavigationReset();

    void onIndicatorChanged(boolean show, int index);

    View getTab(int index);

    default void select(int index) {
        onTabSelected(index);
    }

    default void setBadges(int count, int disturbCount, boolean visible) {
        onNavigationChanged(count, disturbCount, visible);
    }

    default void resetBadges() {
        onNavigationReset();
    }

    default void setBadge(boolean show, int index) {
        onIndicatorChanged(show, index);
    }

    /** Shows an icon on a tab: the tab itself when it is an image, else its first image child. */
    default void setTabIcon(int iconRes, int index) {
        View tab = getTab(index);
        if (tab instanceof ImageView) {
            ((ImageView) tab).setImageResource(iconRes);
        } else if (tab instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tab;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ImageView) {
                    ((ImageView) group.getChildAt(i)).setImageResource(iconRes);
                    return;
                }
            }
        }
    }
}
