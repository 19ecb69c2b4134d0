/*
 * Applies the outcome of a follow request on the profile page. It dismisses the tip dialog first.
 * It then either toggles follow on or shows a blocked toast for the server return code.
 */
package app.invite2;

import app.common.utils.AppUtils;
import app.feed.ProfileActivity;

import com.lorvavan.follow.ServerReturnCode;

public class RequestResultRunnable implements Runnable {
    public final ProfileActivity owner;
    public final Boolean success;
    public final ServerReturnCode resultCode;

    public RequestResultRunnable(ProfileActivity owner, Boolean success, ServerReturnCode resultCode) {
        this.owner = owner;
        this.success = success;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        owner.dismissTipDialog();
        // success must be non-null, because the if unboxes the Boolean.
        if (success) {
            ProfileActivity.toggleFollow(owner, true);
        } else {
            AppUtils.showBlockedToast(owner, resultCode);
        }
    }
}
