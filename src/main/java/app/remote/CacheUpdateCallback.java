/*
 * Carries the context of one list request started by ConfigRepository.fetch. When the request
 * reports back through onEvent, it posts a CacheUpdateTask through MainThread2 with the action
 * code, the response and that stored context.
 */
package app.remote;

import app.exec.MainThread2;
import app.util5.EventCallback;

/**
 * Hands the request result to a CacheUpdateTask posted through MainThread2.
 */
public final class CacheUpdateCallback implements EventCallback {
    public final ConfigRepository cache;
    public final String key;
    public final String url;
    public final ConfigRepository.FetchCallback callback;
    public final String tag;
    /**
     * Holds the action value that fetch received; the task treats it as the retry count.
     */
    public final int attempt;
    public final boolean force;

    public CacheUpdateCallback(ConfigRepository cache, String key, String url,
                       ConfigRepository.FetchCallback callback, String tag,
                       int attempt, boolean force) {
        this.cache = cache;
        this.key = key;
        this.url = url;
        this.callback = callback;
        this.tag = tag;
        this.attempt = attempt;
        this.force = force;
    }

    @Override
    public final void onEvent(int action, Object response) {
        // Arguments are passed by position. url fills the task's tag, and tag, which is the
        // upper-cased cache key, fills its fallbackKey, so the names shift between the two
        // classes.
        MainThread2.post2(new CacheUpdateTask(
                cache,
                action,
                response,
                key,
                url,
                callback,
                tag,
                attempt,
                force));
    }
}
