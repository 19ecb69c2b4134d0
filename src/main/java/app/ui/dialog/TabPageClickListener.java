package app.ui.dialog;

import android.view.View;

import app.ui.component.TabViewHost;

public class TabPageClickListener implements View.OnClickListener {
    public final TabViewHost owner;
    public final int index;

    public TabPageClickListener(final TabViewHost owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        this.owner.viewPager.setCurrentItem(this.index);
    }
}
