/*
 * Forwards each swipe-to-refresh gesture on the new-videos list to the fragment's loadFirstPage
 * with 1, where VideoNewLoadTask passes 2.
 */
package ui.videolist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.user.VideoNewFra;

public class VideoNewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoNewFra fragment;

    public VideoNewRefreshListener(VideoNewFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onRefresh() {
        String tag = VideoNewFra.TAG;
        fragment.loadFirstPage(1);
    }
}
