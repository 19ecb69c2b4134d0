/*
 * A Runnable that reloads the new-videos list. It logs a message under a tag, both built by XORing
 * byte arrays with a repeating two-byte key. It then stops page timing, shows the refresh spinner
 * and calls loadFirstPage with 2.
 */
package ui.videolist;

import com.lorvavan.user.VideoNewFra;

import java.nio.charset.StandardCharsets;

import app.log.FileLogger;

public class VideoNewLoadTask implements Runnable {

    public final VideoNewFra fragment;

    public VideoNewLoadTask(VideoNewFra fra) {
        this.fragment = fra;
    }

    @Override
    public void run() {
        byte[] tagBytes = {};
        byte[] tagKey = {-111, 16};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {96, -73};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        FileLogger.logTagged(tag, new String(messageBytes, StandardCharsets.UTF_8));
        fragment.stopPageTiming();
        fragment.refreshLayout.setRefreshing(true);
        // VideoNewRefreshListener calls this same method with 1 instead.
        fragment.loadFirstPage(2);
    }
}
