/*
 * Forwards each swipe-to-refresh gesture on the video list to the fragment's requestRefresh,
 * always passing false.
 */
package ui.videolist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.user.VideoListFragment;

public class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoListFragment fragment;

    public VideoListRefreshListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        String tag = VideoListFragment.TAG;
        fragment.requestRefresh(false);
    }
}
