package app.debug;

import androidx.viewpager.widget.ViewPager;

import app.ui8.RelationTabActivity;

/** The relation screen's page listener; the tab strip follows the pager by itself. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final RelationTabActivity activity;

    public PageChangeListener(RelationTabActivity activity) {
        this.activity = activity;
    }
}
