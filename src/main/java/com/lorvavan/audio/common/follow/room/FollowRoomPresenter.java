/*
 * Holds a consumer of FollowEvent results and a Handler bound to the creating thread's Looper, so
 * it must be built on a thread with a Looper. destroy calls removeCallbacks(null) on that handler.
 */
package com.lorvavan.audio.common.follow.room;

import android.os.Handler;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.presenter.IPageLifecycle;

import app.follow.FollowEvent;

public class FollowRoomPresenter implements IPageLifecycle {

    public Consumer<FollowEvent> callback;
    public final Handler handler = new Handler();

    public FollowRoomPresenter(Consumer<FollowEvent> callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(null);
    }
}
