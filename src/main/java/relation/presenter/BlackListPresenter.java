/*
 * Pages the blacklist from the server for a FollowListView. A request runs only while the atomic
 * loading flag is free. The result comes back through BlackListCallback and
 * BlackListResultRunnable on the main-looper handler. release() detaches the view and drops any
 * result still queued.
 */
package relation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lorvavan.common.http.HttpManager;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import blacklist.BlackListPageRequest;
import app.analytics3.ParcelWriter;

public class BlackListPresenter extends BaseFollowPresenter {

    /**
     * Main-looper handler on which results are delivered; release() clears it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while a request is in flight, so overlapping loadPage calls do nothing.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Next page number to request, starting at 1.
     */
    public int pageIndex = 1;


    public BlackListPresenter(FollowListView view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
        // clear message
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * compareAndSet lets only one caller through while a request is in flight. A non-refresh call
     * sends nothing: it releases the flag and reports a null list straight away.
     */
    public void loadPage(boolean isRefresh, String accessToken) {
        if (loading.compareAndSet(false, true)) {
            if (!isRefresh) {
                loading.set(false);
                if (view != null) {
                    view.onListLoaded(isRefresh, null);
                }
                return;
            }
            ParcelWriter writer = ParcelWriter.getInstance();
            // Post-increment sends the current page. With pageIndex 1, page 1 is requested and the
            // field becomes 2.
            int page = pageIndex++;
            BlackListCallback callback = new BlackListCallback(this, isRefresh);
            Objects.requireNonNull(writer);
            BlackListPageRequest request = new BlackListPageRequest(page, accessToken, callback);
            HttpManager.getInstance().send(request);
        }
    }

}
