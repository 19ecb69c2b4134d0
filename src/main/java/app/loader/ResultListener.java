package app.loader;

import com.galvatix.selrilio.anim.video.scheduler.MultipleImageResponseStatus;

/**
 * Told once a request group has ended: all finished, timed out or failed.
 */
public interface ResultListener<T> {
    void onResult(RequestGroup<T> group, MultipleImageResponseStatus status);
}
