/*
 * A click listener bound to one tab index; a click moves the owner's viewPager to that page.
 */
package app.ui.dialog;

import android.view.View;

import app.live.tabs.TabStrip;

public class TabItemClickListener implements View.OnClickListener {
    public final TabStrip owner;
    public final int index;

    public TabItemClickListener(final TabStrip owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        this.owner.viewPager.setCurrentItem(this.index);
    }
}
