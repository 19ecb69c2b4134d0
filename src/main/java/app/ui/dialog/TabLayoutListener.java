package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import app.ui.component.TabViewHost;

public class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TabViewHost owner;

    public TabLayoutListener(final TabViewHost owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        this.owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.owner.currentTab = this.owner.viewPager.getCurrentItem();
        TabViewHost.scrollToTab(this.owner, this.owner.currentTab, 0);
    }
}
