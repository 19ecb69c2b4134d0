/*
 * Sends the keyword as a single-key network request, with a ResultCallback built on this presenter
 * to receive the outcome.
 */
package collection;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.lorvavan.common.http.HttpManager;

import app.bridge.ResultCallback;
import app.request3.SingleKeyRequest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CollectionSearcher extends BaseCollectionPresenter {
    public final Handler mHandler;

    public CollectionSearcher() {
        new AtomicBoolean(false);
        // A handler bound to the main looper, created once per instance.
        mHandler = new Handler(Looper.getMainLooper());
        new ArrayList<>();
        new ArrayMap<>();
    }

    @Override
    public void search(String key) {
        // The 3 is a fixed argument passed to ResultCallback together with this presenter.
        ResultCallback callback = new ResultCallback(this, 3);
        SingleKeyRequest request = new SingleKeyRequest(key, callback);
        HttpManager.getInstance().send(request);
    }
}
