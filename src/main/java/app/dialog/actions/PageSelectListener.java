/*
 * ViewPager2 callback holding a RelationActivity; it overrides only onPageSelected, so scroll and
 * state events keep the base class behaviour.
 */
package app.dialog.actions;

import androidx.viewpager2.widget.ViewPager2;

import user.relation.RelationActivity;

public class PageSelectListener extends ViewPager2.OnPageChangeCallback {

    public final RelationActivity activity;

    public PageSelectListener(RelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes need no handling here.
    }
}
