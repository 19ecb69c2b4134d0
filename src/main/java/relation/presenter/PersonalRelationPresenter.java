/*
 * Pages a user's relation list from the server for a PersonalRelationView. The atomic loading flag
 * admits one request at a time. hasMore, cleared by PersonalRelationEventRunnable after a short
 * page, stops further non-refresh loads. Results return through PersonalRelationEventCallback on
 * the main-looper handler, which release() clears.
 */
package relation.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.session4.SessionManager;
import app.whisper.model.WhisperConvRequest;

public class PersonalRelationPresenter extends BasePersonalRelationPresenter {

    public Handler handler = new Handler(Looper.getMainLooper());
    public AtomicBoolean loading = new AtomicBoolean(false);

    public int pageIndex = 1;
    /**
     * Set to false after a page of fewer than 25 items.
     */
    public boolean hasMore = true;

    public PersonalRelationPresenter(PersonalRelationView view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
        // clear message
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A refresh skips the hasMore check but does not reset pageIndex here, so the caller must do
     * that to restart from page 1.
     */
    public void loadPage(int relationType, boolean isRefresh, String userId) {
        if (loading.compareAndSet(false, true)) {
            // A non-refresh call after the last page releases the flag and reports a null list
            // without a request.
            if (!isRefresh) {
                if (!hasMore) {
                    loading.set(false);
                    if (view != null) {
                        view.onRelationLoaded(isRefresh, null);
                    }
                    return;
                }
            }

            // A null or empty userId loads the current session's own relations.
            String account = TextUtils.isEmpty(userId) ?
                    SessionManager.instance.getSessionId() :
                    userId;

            // Post-increment sends the current page and advances the field for the next call.
            WhisperConvRequest request = new WhisperConvRequest(relationType, account, pageIndex++,
                    new PersonalRelationEventCallback(this, isRefresh));
            HttpManager.getInstance().send(request);
        }
    }
}
