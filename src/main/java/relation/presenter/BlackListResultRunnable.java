/*
 * Main-thread delivery of one blacklist page result to the presenter's view.
 */
package relation.presenter;

import java.util.List;

import app.kickout.KickOutItem;

public class BlackListResultRunnable implements Runnable {

    public final BlackListCallback callback;
    public final int code;
    public final Object data;

    public BlackListResultRunnable(BlackListCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Only code 1 with a List payload counts as success. The cast is unchecked, so the
        // elements are not verified to be KickOutItems.
        if (code == 1 && data instanceof List) {
            @SuppressWarnings("unchecked")
            List<KickOutItem> list = (List<KickOutItem>) data;
            // The view is null after release(), so the result is dropped.
            if (callback.presenter.view != null) {
                callback.presenter.view.onListLoaded(callback.refresh, list);
            }
        } else {
            // Any failure reaches the view as a null list, tagged with the same refresh flag.
            if (callback.presenter.view != null) {
                callback.presenter.view.onListLoaded(callback.refresh, null);
            }
        }
    }
}
