/*
 * Adapts Fragment pages for a ViewPager2 by extending FragmentStateAdapter. The constructor hands
 * a null host fragment to the superclass, and both overridden methods execute `throw null`, which
 * raises a NullPointerException when called.
 */
package app.banner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class BannerFragmentAdapter extends FragmentStateAdapter {

    protected BannerFragmentAdapter() {
        super((Fragment) null);
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public @NonNull
    Fragment createFragment(int position) {
        throw null;
    }
}
