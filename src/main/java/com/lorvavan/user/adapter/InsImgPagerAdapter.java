/*
 * ViewPager adapter whose pages are keyed by their own view, since isViewFromObject compares by
 * identity.
 */
package com.lorvavan.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class InsImgPagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw null;
    }

    @Override
    public int getCount() {
        throw null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        throw null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity match means instantiateItem must return the very page view it adds.
        return view == object;
    }
}
