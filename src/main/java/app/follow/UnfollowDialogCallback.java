/*
 * Links the unfollow confirmation dialog to the network. Confirming sends a FollowRequest with
 * action 2, and its events reach the stored callback through FollowResponseHandler.
 */
package app.follow;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.common.http.HttpManager;

import app.callback.ResultCallback;

/**
 * Unfollow Dialog
 */
public class UnfollowDialogCallback extends TwoButtonWithTitleDialog.DialogCallback {
    public final ResultCallback callback;
    public final String userId;

    public UnfollowDialogCallback(ResultCallback callback, String userId) {
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void onConfirm() {
        // Unfollow user
        FollowRequest followRequest = new FollowRequest(this.userId,
                2, new FollowResponseHandler(callback));
        HttpManager.getInstance().send(followRequest);
    }

    @Override
    public void onCancel() {
        // Cancelling sends no request and passes a null code, so the callback must accept null as
        // its second argument.
        callback.onResult(false, null);
    }
}
