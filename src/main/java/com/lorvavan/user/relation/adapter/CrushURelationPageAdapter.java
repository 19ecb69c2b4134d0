/*
 * Serves a fixed list of BaseFra pages to a ViewPager2 through FragmentStateAdapter. The list
 * passed in sets both the page count and the page order.
 */
package com.lorvavan.user.relation.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorvavan.user.fra.BaseFra;

import java.util.List;

public class CrushURelationPageAdapter extends FragmentStateAdapter {

    public final List<BaseFra> pages;

    public CrushURelationPageAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFra> pages) {
        super(fragmentActivity);
        this.pages = pages;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held in the list instead of building a new one, so the list
        // needs an entry for every position below getItemCount.
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

}
