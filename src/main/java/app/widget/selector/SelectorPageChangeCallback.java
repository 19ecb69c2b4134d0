package app.widget.selector;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps the wheel's selected row: the page the pager settles on is the selection that
 * getSelectIndex returns.
 */
public class SelectorPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final SelectorView view;

    public SelectorPageChangeCallback(SelectorView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.selectIndex = position;
    }
}
