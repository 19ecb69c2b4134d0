/*
 * On the main thread, and only while the activity is alive, copies the figures from a code-1
 * ListRequest.Stats event into the fragment's match info and the room's chat info.
 */
package com.lorvavan.videochat.fragment;

import app.api.ListRequest;
import exec.MainThread;
import app.util5.EventCallback;

public class MatchInfoListener implements EventCallback {
    public final VideoChatFragment fragment;

    public MatchInfoListener(VideoChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(final int message, final Object data) {
        MainThread.post(new Runnable() {
            public void run() {
                if (!fragment.isActivityAlive()) return;

                if (message == 1 && data instanceof ListRequest.Stats) {
                    ListRequest.Stats stats = (ListRequest.Stats) data;
                    // Source and target names differ. page goes to shownCount, total to maxShows,
                    // limit to weight and offset to category, and limit also becomes the chat's
                    // totalMatch.
                    fragment.matchInfo.shownCount = stats.page;
                    fragment.matchInfo.maxShows = stats.total;
                    fragment.matchInfo.weight = stats.limit;
                    fragment.matchInfo.category = stats.offset;
                    int totalMatch = stats.limit;
                    fragment.roomState.chatInfo.totalMatch = totalMatch;
                }
            }
        });
    }
}
