/*
 * Holds a consumer of FollowResult values and a Handler bound to the creating thread's Looper, so
 * it must be built on a thread with a Looper. destroy calls removeCallbacks(null) on that handler.
 */
package com.lorvavan.audio.common.follow.user;

import android.os.Handler;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.presenter.IPageLifecycle;

import app.follow.FollowResult;

public class FollowUserPresenter implements IPageLifecycle {

    public Consumer<FollowResult> callback;
    public final Handler handler = new Handler();

    public FollowUserPresenter(Consumer<FollowResult> callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(null);
    }
}
