/*
 * Applies the outcome of a follow request to a RecommendFra. It stops if the activity is gone or
 * the adapter or pager is missing. Otherwise it hides the loading indicator. On success it marks
 * the current child card as not followed, if there is one; on failure it shows a blocked-user
 * toast chosen from the server code.
 */
package app.match.ui2;

import com.lorvavan.follow.ServerReturnCode;

import app.common.utils.AppUtils;
import app.home3.RecommendFra;

public class FollowResultRunnable implements Runnable {

    public final RecommendFra fragment;
    public final ServerReturnCode code;
    public final Boolean success;

    public FollowResultRunnable(final RecommendFra fragment, final Boolean success, final ServerReturnCode code) {
        this.fragment = fragment;
        this.success = success;
        this.code = code;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive()) {
            return;
        }

        if (fragment.userAdapter == null) {
            return;
        }
        if (fragment.userPager == null) {
            return;
        }
        fragment.dismissLoading();
        if (success) {
            if (fragment.childCallback != null) {
                fragment.childCallback.setFollowState(false);
            }
        } else {
            AppUtils.showBlockedToast(fragment.activity, code);
        }
    }
}
