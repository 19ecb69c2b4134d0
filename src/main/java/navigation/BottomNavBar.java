package navigation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A tab bar bound to a ViewPager: its tab views, its click listener, and the indicator of the
 * current tab.
 */
public interface BottomNavBar {

    View getTabView(int index);

    void setOnNavigationClickListener(TopNavigationListener listener);

    void setViewPager(ViewPager viewPager);

    void setCurrentIndicatorTab(int tabPosition);
}
