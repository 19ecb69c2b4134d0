/*
 * Holds one static hook annotated for the ON_DESTROY lifecycle event; its body is empty, so
 * calling it has no effect.
 */
package app.room.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IPageLifecycle;

public final class PageLifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onPageDestroy(IPageLifecycle observer) {
    }
}
