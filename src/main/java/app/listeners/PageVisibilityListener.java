/*
 * Listener for MsgTabsActivity's ViewPager that shows headerImage only while page 1 is selected
 * and hides it on every other page. Scroll callbacks are ignored.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.contact.MsgTabsActivity;

public class PageVisibilityListener implements ViewPager.OnPageChangeListener {
    public final MsgTabsActivity binding;

    public PageVisibilityListener(MsgTabsActivity commentsPresenter) {
        this.binding = commentsPresenter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float f, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // GONE, rather than INVISIBLE, also frees the header's layout space, so selecting page 0
        // or 2 collapses it.
        if (position == 1) {
            this.binding.headerImage.setVisibility(View.VISIBLE);
        } else {
            this.binding.headerImage.setVisibility(View.GONE);
        }
    }
}
