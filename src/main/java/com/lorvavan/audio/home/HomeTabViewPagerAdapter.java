/*
 * ViewPager2 adapter for home tabs that reports zero items, so no pages are requested from it.
 * createFragment passes the position on to the HomeTabPage held as PayResultHandler's payContext.
 */
package com.lorvavan.audio.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.payment2.PayResultHandler;

import com.lorvavan.homepage.HomeTabPage;

public class HomeTabViewPagerAdapter extends FragmentStateAdapter {
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses FragmentStateAdapter's default id, which is derived from the position.
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ((HomeTabPage) PayResultHandler.getInstance().payContext).createFragment(position, null);
        // No fragment is returned; this always throws.
        throw null;
    }

    protected HomeTabViewPagerAdapter() {
        super((Fragment) null);
    }
}
