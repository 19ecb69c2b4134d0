/*
 * A FragmentPagerAdapter whose getCount reports zero pages and whose getItem yields null, so a
 * pager given this adapter has no pages to show.
 */
package com.lorvavan.user.login.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public class LoginEntryPagerAdapter extends FragmentPagerAdapter {



    protected LoginEntryPagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        return fragment;
    }

    @Override
    public int getCount() {

        return 0;
    }
}
