/*
 * Acts on a choice from OptionListDialog on a profile screen, dispatching on the option's integer
 * id: 1 unfollows, 2 shows a confirm dialog for targetId whose result is handled by a
 * FinishDialogListener on the host, and 3 opens the report screen. Nothing happens when the host
 * is inactive, the option is null or the id is another value.
 */
package app.feed;

import android.util.Pair;

import app.dialog.DialogHelper;
import app.follow.FollowActions;
import app.invite2.FinishDialogListener;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.session4.LiveRoomInfo;

import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;

import app.exposure.EventReporter;

public class OptionActionHandler implements OptionListDialog.OptionSelectListener {

    public final ProfileActivity host;

    public final String targetId;

    public OptionActionHandler(ProfileActivity host, String info) {
        this.host = host;
        this.targetId = info;
    }

    @Override
    public void onOptionSelected(Pair<Integer, String> option) {
        if (!host.isActive()) {
            return;
        }
        if (option == null) {
            return;
        }
        // option.first is an Integer compared with an int, so it is unboxed; a null id would throw
        // NullPointerException.
        if (option.first == 1) {
            // Only FOLLOW_HAS or FOLLOW_EACH_OTHER leads to the unfollow dialog; otherwise option
            // 1 does nothing.
            if (host.profile != null && (host.profile.followType == FollowType.FOLLOW_HAS.getValue()
                    || host.profile.followType == FollowType.FOLLOW_EACH_OTHER.getValue())) {
                host.showTip();
                // The flag is set before the dialog opens.
                host.followRequested = true;
                LiveRoomInfo liveRoomInfo = host.profile.roomExtraInfo;
                FollowActions.showUnfollowDialog(host.userId, host.getSupportFragmentManager(),
                        host);
                EventReporter.saveCounts(8, 405);
                EventReporter.saveMetricsA(host.userId, host.profile.roomType, 2, 2);
            }
        } else if (option.first == 2) {
            DialogHelper.showConfirmDialog(targetId, true, host, host.getSupportFragmentManager(), new FinishDialogListener(host));
        } else if (option.first == 3) {
            // Without a loaded profile, option 3 opens nothing.
            if (host.profile != null) {
                ReportRequest.ReportRequestBuilder builder = new ReportRequest.ReportRequestBuilder();
                builder.icon = host.profile.rankIcon;
                builder.desc = host.profile.displayName;
                builder.targetId = host.profile.userId;
                builder.ownerId = host.profile.ownerId;
                ReportRequest.ReportTarget target = ReportRequest.ReportTarget.USER;
                // The same USER value fills both the target type and the category.
                builder.targetType = target.getValue();
                builder.targetCategory = target.getValue();
                ReportRequest request = new ReportRequest(builder);
                ReportActivity.start(host, request);
            }
        }
    }
}
