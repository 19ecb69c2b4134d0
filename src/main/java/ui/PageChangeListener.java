package ui;

import androidx.viewpager.widget.ViewPager;

import app.home3.ProfileCardFragment;
import app.home3.RecommendFra;

/** Moves playback to the recommended user's card that the pager settled on. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final RecommendFra fragment;

    public PageChangeListener(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.userAdapter == null) {
            return;
        }
        ProfileCardFragment previous = fragment.childCallback;
        if (previous != null) {
            previous.pauseVideo();
        }
        fragment.userAdapter.currentIndex = position;
        fragment.childCallback = fragment.userAdapter.currentFragment();
        if (fragment.childCallback != null) {
            fragment.childCallback.resumeVideo();
        }
    }
}
