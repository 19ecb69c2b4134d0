/*
 * Tracks paging through recommended user cards in a RecommendFra. onPageSelected stores the
 * position in cursor. On the last card, it requests the next page if more data exists and no load
 * is running. When the scroll state changes after the cursor has moved, the previous card stops
 * its video and shows its cover, and the card at the new position receives its user data and sets
 * up its player. offset holds the position already handled, so further state changes for the same
 * page do nothing.
 */
package app.match.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorvavan.common.http.HttpManager;

import app.home3.ProfileCardFragment;
import app.home3.RecommendFra;
import app.home3.ResultListener;
import app.ad.Notice;
import app.exposure.EventReporter;
import app.util4.AppUtils;
import api3.PagedListRequest;
import codec.DecoderHolder;
import codec.StringDecoder;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final RecommendFra fragment;

    public PageChangeListener(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.cursor = position;

        // Load the next page when the last card is reached
        if (position == fragment.userAdapter.getCount() - 1) {
            // loading blocks duplicate requests; nothing in this class resets it.
            if (fragment.hasMore.get() && !fragment.loading) {
                fragment.loading = true;

                // pageNum is incremented before the request is built, so with pageNum 1 the
                // request asks for page 2.
                fragment.pageNum++;
                PagedListRequest request = new PagedListRequest(
                        fragment.pageNum,
                        new ResultListener(fragment));
                HttpManager.getInstance().send(request);
            }
        }

        EventReporter.saveCounts(0, 526);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (fragment.isHostFinishing()) return;

        // This callback fires for each scroll state, such as dragging, settling and idle;
        // comparing offset with cursor lets only the first call after a page change do the work.
        if (fragment.offset == fragment.cursor) {
            return;
        }

        fragment.offset = fragment.cursor;
        ProfileCardFragment previous = fragment.childCallback;
        if (previous != null) {
            previous.autoPlay = true;
            ImageView thumbView = previous.cover;
            if (thumbView != null) {
                thumbView.setVisibility(View.VISIBLE);
            }
            previous.releaseVideo();
        }

        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        AppUtils.logWithTag(
                decoder.decode(bytes, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));

        // A null entry leaves childCallback null, so no card is set up until the next page change.
        fragment.childCallback = fragment.userAdapter.fragments.get(fragment.offset);
        if (fragment.childCallback != null) {
            EventReporter.saveCounts(1, 431);
            AppUtils.logWithTag(
                    decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            // userList and the adapter's fragments are both indexed by page position, and here
            // cursor equals offset.
            Notice cardInfo = fragment.userList.get(fragment.cursor);
            if (cardInfo != null) {
                ProfileCardFragment current = fragment.childCallback;
                current.cardInfo = cardInfo;
                current.autoPlay = false;
                current.setupVideoPlayer();
            }
        }
    }
}
