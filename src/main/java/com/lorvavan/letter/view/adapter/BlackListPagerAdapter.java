/*
 * Supplies a fixed list of BlackListFrg pages to a pager and gives them two tab titles that are
 * looked up from string resources when the adapter is built. The page count comes from the list,
 * while titles exist only for positions 0 and 1.
 */
package com.lorvavan.letter.view.adapter;

import app.resource.ResourceHelper;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvavan.audio.person.relation.BlackListFrg;
import com.lorvavan.live.R;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {

    public List<BlackListFrg> fragments;

    public BlackListPagerAdapter(FragmentManager fm, List<BlackListFrg> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * This array is resolved once during construction, and getPageTitle indexes it directly, so
     * every page position must be 0 or 1.
     */
    public String[] tabTitles = {
            ResourceHelper.getInstance().getString(2131886198),
            ResourceHelper.getInstance().getString(R.string.ct)
    };

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // Any exception thrown while restoring saved pager state is printed and swallowed, so a
        // failed restore never reaches the caller.
        try {
            super.restoreState(parcelable, classLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
