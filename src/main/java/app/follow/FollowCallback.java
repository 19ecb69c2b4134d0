/*
 * Hands a follow result over to the presenter's handler. onResult casts the first argument to
 * Boolean and the second to ServerReturnCode, then posts a FollowResultNotifier, so the consumers
 * it calls run on that handler's thread and not on the caller's.
 */
package app.follow;

import androidx.core.util.Consumer;

import com.lorvavan.audio.common.follow.user.FollowUserPresenter;
import com.lorvavan.follow.ServerReturnCode;

import app.callback.ResultCallback;

public class FollowCallback implements ResultCallback {

    public final FollowUserPresenter presenter;
    public final String userId;
    /**
     * This consumer is optional, and the notifier checks it for null before each use.
     */
    public final Consumer callback;

    public FollowCallback(FollowUserPresenter presenter, String userId, Consumer callback) {
        this.presenter = presenter;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(Object first, Object second) {
        presenter.handler.post(new FollowResultNotifier(this, (Boolean) first, (ServerReturnCode) second));
    }

}
