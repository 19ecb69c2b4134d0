/*
 * Completes a follow or unfollow on a ProfileCardFragment. While the activity is alive, it hides
 * the loading indicator. On success it shows the follow state stored in followRequested; on
 * failure it shows a toast chosen from the server code.
 */
package app.match.ui2;

import com.lorvavan.follow.ServerReturnCode;

import app.common.utils.AppUtils;
import app.home3.ProfileCardFragment;

public class FollowRetryRunnable implements Runnable {

    public final ProfileCardFragment fragment;
    public final ServerReturnCode code;
    public final Boolean success;

    public FollowRetryRunnable(final ProfileCardFragment fragment, final Boolean success, final ServerReturnCode code) {
        this.fragment = fragment;
        this.success = success;
        this.code = code;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive()) {
            return;
        }

        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.dismissLoading();
        if (success) {
            // The caller sets followRequested before the request; for example, FollowCallback's
            // unfollow path sets it to false.
            fragment.setFollowState(fragment.followRequested);
        } else {
            AppUtils.showBlockedToast(fragment.activity, code);
        }
    }
}
