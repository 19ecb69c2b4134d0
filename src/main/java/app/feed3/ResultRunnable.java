/*
 * Delivers one search outcome to the view on the main thread: code 1 means success, and any other
 * code means failure.
 */
package app.feed3;

public class ResultRunnable implements Runnable {
    public final ResultCallback callback;
    public final int code;
    public final Object data;

    public ResultRunnable(ResultCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        if (code == 1) {
            // SearchRequest returns 1 only after storing a SearchResult as its payload, which is
            // what this cast expects as data.
            SearchResult result = (SearchResult) data;
            callback.manager.hasMore = result.hasNext;
            // hasMore has already been updated above even when the view has been released.
            if (callback.manager.view != null) {
                ((SearchView2) callback.manager.view).onSearchResult(callback.refresh, result);
            }
        } else {
            if (callback.manager.view != null) {
                ((SearchView2) callback.manager.view).onSearchFailed();
            }
        }
    }
}
