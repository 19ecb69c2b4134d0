/*
 * Acts on the option chosen in a profile card's option list. Option 1 starts an unfollow, but only
 * for a user who is followed. Option 2 opens a confirmation dialog whose buttons do nothing.
 * Option 3 opens the report screen for the user. Nothing happens once the fragment's activity is
 * gone or when the selection is null.
 */
package app.match.ui2;

import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;

import app.feed.OptionListDialog;
import app.ad.Notice;
import app.dialog.DialogHelper;
import app.follow.FollowActions;
import app.home3.ProfileCardFragment;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;

public class FollowCallback implements OptionListDialog.OptionSelectListener {
    public final ProfileCardFragment fragment;
    public final Notice item;

    public FollowCallback(final ProfileCardFragment fragment, final Notice item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onOptionSelected(Pair<Integer, String> pair) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        if (pair == null) {
            return;
        }

        // Options are matched only by pair.first; the String in pair.second is ignored, and any
        // other number does nothing.
        if (pair.first.intValue() == 1) {
            // Unfollow only applies to users that are followed
            if (item != null && (item.followType == FollowType.FOLLOW_HAS.getValue()
                    || item.followType == FollowType.FOLLOW_EACH_OTHER.getValue())) {
                // followRequested is cleared first, and FollowRetryRunnable later passes this
                // value to setFollowState once the request succeeds.
                fragment.followRequested = false;
                fragment.showLoading();
                FollowActions.showUnfollowDialog(item.key, fragment.getChildFragmentManager(), fragment);
            }
        } else if (pair.first.intValue() == 2) {
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            // EmptyCallbackListener ignores both buttons, so this code never handles the dialog's
            // outcome.
            DialogHelper.showConfirmDialog(item.key, false, fragment.activity, childFragmentManager,
                    new EmptyCallbackListener(fragment));
        } else if (pair.first.intValue() == 3) {
            if (item != null) {
                ReportRequest.Builder builder = new ReportRequest.Builder();
                // The user's key serves as both targetId and reportedUid, and USER supplies both
                // the target type and the source type.
                String key = builder.targetId = item.key;
                builder.targetName = item.nickname;
                builder.reportedUid = key;
                ReportRequest.ReportTarget target = ReportRequest.ReportTarget.USER;
                builder.targetType = target.getValue();
                builder.sourceType = target.getValue();
                ReportRequest request = new ReportRequest(builder);
                ReportActivity.start(fragment.activity, request);
            }
        }
    }
}
