/*
 * Pages through a fragment list supplied by the caller, with two tab titles read from string
 * resources when the adapter is created. restoreState wraps the pager's state restore so that a
 * failure is logged instead of thrown.
 */
package com.lorvavan.user.lib_zxing.adapter;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvavan.live.R;

import java.util.List;

import app.resource.ResourceHelper;

public class QRCodePagerAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    /**
     * getPageTitle indexes this array directly, so titles exist only for positions 0 and 1.
     */
    public String[] titles = new String[]{
            ResourceHelper.getInstance().getString(R.string.awm),
            ResourceHelper.getInstance().getString(R.string.awn)};
    public Context context;

    public QRCodePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any exception thrown while restoring saved fragment state is logged and swallowed, and
        // the adapter continues without that state.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
