/*
 * Receives a finished request's result on any thread and re-posts it to SearchManagerImpl's
 * main-looper handler as a ResultRunnable, carrying the refresh flag of the load that created it.
 */
package app.feed3;

import app.util5.EventCallback;

public class ResultCallback implements EventCallback {
    public final SearchManagerImpl manager;
    public final boolean refresh;

    public ResultCallback(SearchManagerImpl manager, boolean refresh) {
        this.manager = manager;
        this.refresh = refresh;
    }

    @Override
    public void onEvent(int code, Object data) {
        manager.handler.post(new ResultRunnable(this, code, data));
    }
}
