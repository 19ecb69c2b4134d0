/*
 * Keeps the home tab fragment and the main activity in step with the selected ViewPager page. It
 * stores the page index, swaps the bottom-navigation icon and the header's visibility, restyles
 * the tabs, and switches the recommendation list between users on page 0 and videos on any other
 * page.
 */
package app.home3;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorvavan.live.R;

import app.exposure.EventReporter;

import app.ui7.MainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeTabFra fragment;

    public PageChangeListener(HomeTabFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        fragment.subTabIndex = position;
        if (fragment.tabListener != null) {
            // The cast requires tabListener to be a MainActivity.SubTabListener; any other type
            // throws ClassCastException.
            MainActivity.SubTabListener listener = (MainActivity.SubTabListener) fragment.tabListener;
            // Page 0 shows the fragment container and sets icon adt at index 0. Every other page
            // hides the container and sets icon ads at index 1.
            if (position == 0) {
                listener.owner.bottomNavigation.setTabIcon(R.drawable.adt, 0);
                View header = listener.owner.fragmentContainerView;
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
            } else {
                View header = listener.owner.fragmentContainerView;
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
                listener.owner.bottomNavigation.setTabIcon(R.drawable.ads, 1);
            }
        }
        fragment.updateTabStyle(position);
        if (position == 0) {
            if (fragment.recommendFra != null) {
                fragment.recommendFra.onTypeChanged(RecommendType.RecommendUser);
            }
        } else {
            // Only the move away from page 0 records a count.
            EventReporter.saveCounts(0, 520);

            // On the video page, loadUsers runs after the type switch, while page 0 switches type
            // without calling loadUsers.
            if (fragment.recommendFra != null) {
                fragment.recommendFra.onTypeChanged(RecommendType.RecommendVideo);
                fragment.recommendFra.loadUsers();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
