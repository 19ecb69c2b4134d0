/*
 * Pager adapter that reports zero items, so a ViewPager2 using it never asks createFragment for a
 * page.
 */
package app.feed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PlaceholderPagerAdapter extends FragmentStateAdapter {

    protected PlaceholderPagerAdapter() {
        super((Fragment) null);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
