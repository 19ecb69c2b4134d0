/*
 * Handles a choice made in an OptionListDialog on a video preview. Option id 2 shows a confirm
 * dialog for targetId with an ActivityFinishDialogListener, and option id 3 opens the report
 * screen for the fragment's user profile. Nothing happens if the activity is no longer alive, the
 * item is null, or the id is any other value.
 */
package app.feed;

import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import app.dialog.DialogHelper;
import app.invite2.ActivityFinishDialogListener;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.session4.RoomBean;

public class ActionResultHandler implements OptionListDialog.OptionSelectListener {
    public final VideoPreviewFragment fragment;
    public final String targetId;

    public ActionResultHandler(VideoPreviewFragment fragment, String targetId) {
        this.fragment = fragment;
        this.targetId = targetId;
    }

    @Override
    public void onOptionSelected(Pair<Integer, String> item) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        if (item == null) {
            return;
        }
        // item.first is unboxed here, so an item whose first is null throws NullPointerException.
        if (((Integer) item.first).intValue() == 2) {
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            RoomBean userProfile = fragment.userProfile;
            DialogHelper.showConfirmDialog(targetId, true, fragment.activity, childFragmentManager,
                    new ActivityFinishDialogListener(fragment));
            return;
        }
        if (((Integer) item.first).intValue() == 3) {
            // 显示 举报 的Dialog
            if (fragment.userProfile != null) {
                ReportRequest.ReportRequestBuilder builder = new ReportRequest.ReportRequestBuilder();
                builder.name = fragment.userProfile.name;
                builder.level = fragment.userProfile.level;
                builder.iconUrl = fragment.userProfile.rankIcon;
                builder.userId = fragment.userProfile.userId;
                ReportRequest.ReportTarget target = ReportRequest.ReportTarget.USER;
                // Both target and reportId are set from the USER target value.
                builder.target = target.getValue();
                builder.reportId = target.getValue();
                ReportRequest request = new ReportRequest(builder);
                ReportActivity.start(fragment.activity, request);
            }

        }
    }
}
