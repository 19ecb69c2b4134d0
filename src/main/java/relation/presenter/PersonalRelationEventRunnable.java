/*
 * Main-thread delivery of one relation page to the view; a short page also marks the end of
 * paging.
 */
package relation.presenter;

import java.util.List;

import app.whisper.model.WhisperConvItem;

public class PersonalRelationEventRunnable implements Runnable {

    public final PersonalRelationEventCallback callback;
    public final int code;
    public final Object data;

    public PersonalRelationEventRunnable(PersonalRelationEventCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Only code 1 with a List payload is treated as data. The unchecked cast does not check
        // the element type.
        if (code == 1 && data instanceof List) {
            @SuppressWarnings("unchecked")
            List<WhisperConvItem> list = (List<WhisperConvItem>) data;
            // 25 is the page size. A page of 24 ends paging, while a full page of 25 keeps hasMore
            // true even if the next page is empty.
            if (list.size() < 25) {
                // no more data avail
                callback.presenter.hasMore = false;
            }
            if (callback.presenter.view != null) {
                callback.presenter.view.onRelationLoaded(callback.refresh, list);
            }
        } else {
            // Failures reach the view as a null list.
            if (callback.presenter.view != null) {
                callback.presenter.view.onRelationLoaded(callback.refresh, null);
            }
        }
    }
}
