/*
 * Loads more new videos as the list nears its end. It uses the same three guards as
 * VideoListScrollListener: no load running, more data available, and the end near. It then resets
 * the adapter position, redraws, and fetches with page size 30.
 */
package ui.videolist;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.BCM;

import com.lorvavan.user.VideoNewFra;

import java.util.Objects;

import app.util3.ScrollHelper;

public class VideoNewScrollListener extends RecyclerView.OnScrollListener {

    public final VideoNewFra fragment;

    public VideoNewScrollListener(VideoNewFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        String tag = VideoNewFra.TAG;
        Objects.requireNonNull(fragment);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        String tag = VideoNewFra.TAG;

        if (fragment.isLoading || !fragment.hasMore || !ScrollHelper.isNearEnd(fragment.recyclerView)) {
            return;
        }

        fragment.adapter.position = 0;
        fragment.adapter.notifyDataSetChanged();
        int state = BCM.STATE;
        // The channel id's string form is the BCM key, so each channel keeps its own stored index.
        int index = BCM.Holder.INSTANCE.getInt("" + fragment.channelId);
        fragment.fetchVideoList(false, index, 30, 4);
    }
}
