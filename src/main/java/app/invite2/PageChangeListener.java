/*
 * Switches video playback between pager pages. Page selection only records the new index in
 * unusedIndex, and the switch waits for the next scroll-state change. The switch releases the old
 * fragment's video and shows its thumbnail, then takes the new fragment from the adapter,
 * finishing the activity if there is none. Last, it gives that fragment its page's notice and sets
 * up its player.
 */
package app.invite2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ad.Notice;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.feed.PagerActivity;
import app.exposure.EventReporter;
import app.util4.AppUtils;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final PagerActivity owner;

    public PageChangeListener(PagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.unusedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (owner.destroyed) {
            return;
        }

        // Several scroll-state changes follow one swipe; once currentIndex has caught up, the
        // later ones, and swipes back onto the same page, return here.
        if (owner.currentIndex == owner.unusedIndex) {
            return;
        }

        owner.currentIndex = owner.unusedIndex;
        // The outgoing fragment gets autoPlay set and its thumbnail shown before its video is
        // released.
        if (owner.currentFragment != null) {
            owner.currentFragment.autoPlay = true;
            if (owner.currentFragment.thumbnail != null) {
                owner.currentFragment.thumbnail.setVisibility(View.VISIBLE);
            }

            owner.currentFragment.releaseVideo();
        }

        byte[] tagBytes = {};
        StringDecoder decoder = DecoderHolder.instance;
        AppUtils.logWithTag(decoder.decode(tagBytes, new byte[]{}),
                decoder.decode(new byte[]{},
                new byte[]{}));

        // 获取当前Fragment
        owner.currentFragment = owner.adapter.getFragmentAt(owner.currentIndex);
        if (owner.currentFragment == null) {
            owner.finish();
            return;
        }

        EventReporter.saveCounts(1, 431);
        AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));

        // unusedIndex equals currentIndex at this point, so the notice belongs to the fragment
        // just fetched.
        Notice nativeInfo = owner.pages.get(owner.unusedIndex);
        // autoPlay is cleared before setupVideoPlayer runs; a null notice leaves the fragment with
        // its previous card info and no player setup.
        if (nativeInfo != null) {
            owner.currentFragment.cardInfo = nativeInfo;
            owner.currentFragment.autoPlay = false;
            owner.currentFragment.setupVideoPlayer();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
