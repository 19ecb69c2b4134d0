/*
 * Main-thread step after a follow request finishes: it releases the holder's request guard, then
 * shows a toast and, on success, posts a visibility update that hides the follow button.
 */
package follow;

import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;

import app.common.utils.AppUtils;
import app.live.config.ToastUtils;

public class FollowResultRunnable implements Runnable {
    public final FollowRequestCallback callback;
    public final Boolean success;
    public final ServerReturnCode returnCode;

    public FollowResultRunnable(FollowRequestCallback callback, Boolean success, ServerReturnCode returnCode) {
        this.callback = callback;
        this.success = success;
        this.returnCode = returnCode;
    }

    @Override
    public void run() {
        // Cleared first in both outcomes, so the next click on the follow button can send a new
        // request.
        callback.host.requesting = false;
        // success is unboxed here, so it must not be null.
        if (success) {
            ToastUtils.showToastRes(callback.host.presenter.getContext(), R.string.no, 0);
            if (callback.host.presenter != null) {
                // hidden is true, so the follow button is hidden once the follow succeeds.
                callback.host.handler.post(new FollowVisibilityRunnable(callback.host, true));
            }
        } else {
            // On failure the server return code decides what the blocked toast shows.
            AppUtils.showBlockedToast(callback.host.presenter.getContext(), returnCode);
        }
    }
}
