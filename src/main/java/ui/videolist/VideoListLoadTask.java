/*
 * A Runnable that reconciles the video list fragment's refresh state. It stops at once if the
 * activity is gone. Otherwise it stops page timing and logs the live item count, the loading flag
 * and BCM's pendingRefresh flag. It then picks one of four branches based on whether the list is
 * empty and whether a refresh is pending. pendingRefresh is cleared at the end, so one run
 * consumes one pending refresh.
 */
package ui.videolist;

import app.chat.BCM;

import app.card.model.ListItem;

import codec.StringDecoder;

import com.lorvavan.user.VideoListFragment;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.log.FileLogger;

public class VideoListLoadTask implements Runnable {
    public final VideoListFragment fragment;

    public VideoListLoadTask(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returning here keeps every later step from touching the fragment's views once its
        // activity is gone.
        if (!fragment.isActivityAlive()) return;

        String tag = VideoListFragment.TAG;
        StringDecoder decoder = DecoderHolder.DECODER;
        FileLogger.logTagged(tag, decoder.decode(new byte[]{}, new byte[]{}) + fragment.getThreadTag());
        fragment.stopPageTiming();

        List<ListItem> items = fragment.adapter.getLiveItems();
        BCM config = BCM.Holder.INSTANCE;
        boolean pendingRefresh = config.pendingRefresh;
        FileLogger.logTagged(VideoListFragment.TAG, new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(items == null ? (Object) decoder.decode(new byte[]{}, new byte[]{}) : (Object) items.size())
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(fragment.isLoading)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(pendingRefresh)
                .toString());

        // Empty and pending: mark loading and show the spinner. Non-empty and pending: clear
        // loading, maybe fetch more, hide the spinner and restart timing. Any not-pending case:
        // showRefreshing(7).
        if (items == null || items.isEmpty()) {
            if (pendingRefresh) {
                fragment.isLoading = true;
                fragment.refreshLayout.setRefreshing(true);
            } else {
                fragment.showRefreshing(7);
            }
        } else {
            if (pendingRefresh) {
                fragment.isLoading = false;
                if (fragment.hasMore) {
                    int state = BCM.STATE;
                    byte[] keyBytes = {110};
                    byte[] xorKey = {95, 3};
                    // The loop runs for i = 0 only, so the single byte is XORed with the first key
                    // byte to form the config key.
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        keyBytes[i] ^= xorKey[k];
                    }
                    int serverGroupId = config.getInt(new String(keyBytes, StandardCharsets.UTF_8));
                    // More videos are requested only when hasMore is true and the config value is
                    // exactly 2.
                    if (serverGroupId == 2) {
                        fragment.requestVideos(false, serverGroupId, 20, 4, false);
                    }
                }
                fragment.refreshLayout.setRefreshing(false);
                fragment.startPageTiming();
            } else {
                fragment.showRefreshing(7);
            }
        }

        // Cleared after every branch, so the next run sees no pending refresh unless something
        // sets the flag again.
        if (pendingRefresh) {
            BCM.Holder.INSTANCE.pendingRefresh = false;
        }
    }
}
