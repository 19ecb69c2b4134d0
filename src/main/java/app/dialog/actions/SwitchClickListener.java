/*
 * Click listener whose type, fixed at construction, selects how target is cast and what a tap
 * does: reload a list, dismiss or minimise dialogs, finish an activity, route a link, or start
 * matching. A mismatched target and type throws ClassCastException on the first click. Types 0 to
 * 9 have their own case, and every other value runs the matching-start default.
 */
package app.dialog.actions;

import android.view.View;

import androidx.core.app.ActivityCompat;

import user.relation.RecordListFragment;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog3;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitHostDialog;
import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectAdapter;
import com.lorvavan.match.dialog.MatchingDialog;

import app.home.HomeActivity;

import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;

import app.session4.SessionManager;

import app.home3.VideoMatchFragment;

import app.exposure.EventReporter;

import app.matchtimer.MatchTimers;

import app.context.AppGlobals;

import app.analytics3.FeedbackDialog;

import app.request6.RecordBatch;

import gallery.PhotoSelectCallback;

import app.listener.StateListener;

public final class SwitchClickListener implements View.OnClickListener {

    public final Object target;
    public final int type;

    public SwitchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                RecordListFragment rlf = (RecordListFragment) target;
                rlf.backButton.setVisibility(View.GONE);
                rlf.loadData(true);
                break;
            }
            case 1: {
                ((OneButtonWithTitleContentDialog3) target).dismiss();
                break;
            }
            case 2: {
                TwoButtonWithTitleDialog dlg = (TwoButtonWithTitleDialog) target;
                // The cancel callback, when set, runs before the dialog is dismissed.
                if (dlg.callback != null) {
                    dlg.callback.onCancel();
                }
                dlg.dismiss();
                break;
            }
            case 3: {
                RoomExitDialog dlg = (RoomExitDialog) target;
                dlg.minimizeRoom();
                break;
            }
            case 4: {
                RoomExitHostDialog dlg = (RoomExitHostDialog) target;
                dlg.minimizeRoom();
                break;
            }
            case 5: {
                PhotoSelectAdapter adapter = (PhotoSelectAdapter) target;
                // The listener is reached through the adapter's listener, which must be a
                // PhotoSelectCallback, and then through its host; a null listener at the end is
                // skipped silently.
                StateListener listener = ((PhotoSelectCallback)adapter.listener).host.callback;
                if (listener != null) {
                    listener.onFinish();
                }
                break;
            }
            case 6: {
                FeedbackDialog feedbackDialog = (FeedbackDialog)target;
                feedbackDialog.dismiss();
                break;
            }
            case 7: {
                // Routes recordBatch.nextCursor as a URI through AppGlobals.settings, which must
                // be an AppBridge, tagged as coming from Letter.
                RecordBatch recordBatch = (RecordBatch)target;
                ((AppBridge) AppGlobals.settings).routeUri(view.getContext(), recordBatch.nextCursor, RouterFrom.Letter);
            }
            break;
            case 8: {
                MatchingDialog matchingDialog = (MatchingDialog) target;
                matchingDialog.dismiss();
                break;
            }
            case 9: {
                HomeActivity homeSayHiActivity = (HomeActivity) target;
                homeSayHiActivity.finish();
                break;
            }
            default: {
                VideoMatchFragment f = (VideoMatchFragment) target;
                // The counts event is recorded on every tap, before the permission check decides
                // what happens next.
                EventReporter.saveCounts(2, 108);
                // If any notification permission is denied, the tap only asks for the permissions,
                // with request code 986, which the permission result carries back; no match
                // request is sent.
                if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                    ActivityCompat.requestPermissions(f.getActivity(), PermissionHelper.getNotificationPermissions(), 986);
                } else {
                    SessionManager sm = SessionManager.instance;
                    // For a special session whose status state is 1, the timeout view is hidden
                    // and the heartbeat is started before the request goes out.
                    if (sm.getSession().isSpecial() && f.matchController.viewModel.statusManager.state.get() == 1) {
                        if (f.timeoutView != null) {
                            f.timeoutView.setVisibility(View.GONE);
                        }
                        MatchTimers.SingletonHolder.INSTANCE.startHeartbeat();
                    }
                    // The match request is sent with the presenter's gender whether or not the
                    // heartbeat branch ran.
                    f.matchController.sendRequest(f.presenter.getGender());
                }
                break;
            }
        }
    }
}
