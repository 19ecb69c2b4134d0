/*
 * Search presenter that sends one SearchRequest per load and receives the outcome through
 * ResultCallback on a main-looper handler.
 */
package app.feed3;

import android.os.Handler;
import android.os.Looper;

import com.lorvavan.common.http.HttpManager;

public class SearchManagerImpl extends BaseSearchManager {

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so the paging listeners request no further page until a response reports
     * hasNext.
     */
    public boolean hasMore = false;

    @Override
    public void release() {
        view = null;
        // Drops queued ResultRunnables; any that are posted later find view null and skip the view
        // calls.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isLoading() {
        return hasMore;
    }

    @Override
    public void load(boolean refresh, String text, int page, int searchFrom) {
        SearchRequest request = new SearchRequest(text, page, searchFrom, new ResultCallback(this, refresh));
        HttpManager.getInstance().send(request);
    }
}
