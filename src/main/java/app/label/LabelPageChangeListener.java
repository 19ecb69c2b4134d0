/*
 * Reacts to page changes in the label main fragment's pager. It looks up the selected page's
 * fragment by position, and only when that page is a LabelSubAllFragment does it clear the main
 * fragment's autoShow flag. The scroll callbacks do nothing.
 */
package app.label;

import androidx.viewpager.widget.ViewPager;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.user.lable.LabelMainFragment;
import com.lorvavan.user.lable.LabelSubAllFragment;
import com.lorvavan.user.lable.LabelSubCommonFragment;
import com.lorvavan.user.lable.LabelSubNewFragment;

public class LabelPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LabelMainFragment fragment;

    public LabelPageChangeListener(LabelMainFragment x) {
        fragment = x;
    }
    @Override
    public void onPageScrolled(int x, float y, int z) {
    }

    @Override
    public void onPageSelected(int x) {
        // A page whose fragment is not created yet reads null and matches neither type.
        HomeTabBaseFragment f = this.fragment.mAdapter.fragmentsByPosition.get(x);
        if (f instanceof LabelSubCommonFragment) {
        } else if (f instanceof LabelSubAllFragment) {
            // Nothing here sets the flag back to true, so after the first visit to that page it
            // stays false.
            if (this.fragment.autoShow) {
                this.fragment.autoShow = false;
            }
        } else if (f instanceof LabelSubNewFragment) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int x) {
    }
}
