/*
 * Runs once, on the first global layout. It unregisters itself, copies the pager's current page
 * into owner.currentTab and scrolls the strip to that tab with offset 0.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import app.live.tabs.TabStrip;

public class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TabStrip owner;

    public TabLayoutListener(final TabStrip owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // Removing the listener first stops later layout passes from scrolling the strip again.
        this.owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.owner.currentTab = this.owner.viewPager.getCurrentItem();
        TabStrip.scrollToTab(this.owner, this.owner.currentTab, 0);
    }
}
