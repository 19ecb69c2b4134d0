/*
 * Loads the next page of the video list as the user scrolls near its end. Each scroll event
 * returns early while a load is running, when hasMore is false, or when ScrollHelper reports the
 * end is not near. Otherwise it reads a config int from BCM. Unless that value is 1, it resets the
 * adapter's page type, redraws the list and requests more videos.
 */
package ui.videolist;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.BCM;

import com.lorvavan.user.VideoListFragment;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.util3.ScrollHelper;

public class VideoListScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListFragment fragment;

    public VideoListScrollListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        String tag = VideoListFragment.TAG;
        // Only checks that fragment is non-null, throwing NullPointerException if it is null.
        Objects.requireNonNull(fragment);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        String tag = VideoListFragment.TAG;
        if (fragment.isLoading || !fragment.hasMore || !ScrollHelper.isNearEnd(fragment.recyclerView)) {
            return;
        }
        int state = BCM.STATE;
        BCM config = BCM.Holder.INSTANCE;
        byte[] keyBytes = {110};
        byte[] xorKey = {95, 90};
        // A one-byte key XORed with the first key byte forms the config key.
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            keyBytes[i] ^= xorKey[k];
        }
        int serverGroupId = config.getInt(new String(keyBytes, StandardCharsets.UTF_8));
        // A value of 1 skips the reset and the request. Any other value passes that value to
        // requestVideos.
        if (serverGroupId != 1) {
            fragment.adapter.pageType = 0;
            fragment.adapter.notifyDataSetChanged();
            fragment.requestVideos(false, serverGroupId, 20, 4, false);
        }
    }
}
