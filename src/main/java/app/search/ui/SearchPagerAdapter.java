/*
 * ViewPager2 adapter over a prebuilt list of fragments. The page count is the list size, and
 * createFragment returns the existing instance at that position, not a new one.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorvavan.user.fra.BaseFra;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentStateAdapter {

    public ArrayList<BaseFra> fragments;

    public SearchPagerAdapter(@NonNull FragmentActivity fragmentActivity,
                              ArrayList<String> titles, ArrayList<BaseFra> fragments) {
        super(fragmentActivity);
        // The list is stored by reference, so later changes to it change the pages and the count.
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public @NonNull
    Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
