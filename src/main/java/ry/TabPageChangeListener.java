/*
 * Keeps the home tabs in step with swipes: page 0 checks secondTab and any other page checks
 * firstTab. TabRadioListener maps tab ids back to pages the other way.
 */
package ry;

import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeActivity;

public class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final HomeActivity activity;

    public TabPageChangeListener(HomeActivity activity) { this.activity = activity ; }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 0) {
            activity.secondTab.setChecked(true);
        } else {
            activity.firstTab.setChecked(true);
        }
    }
}
