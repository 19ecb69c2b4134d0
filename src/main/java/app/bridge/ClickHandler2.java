/*
 * Dispatches view clicks to one of sixteen numbered actions on chat, room, match, capture and
 * profile screens, chosen by the integer kind fixed at construction and applied to target after a
 * cast to the type that kind expects. Kind 0 passes a ClickDispatcher2 of kind 0 into a confirm
 * dialog, so closing the chat screen goes through that class. Kinds below 0 or above 15 reach the
 * default branch, which only null-checks a PortraitEditActivity. Some branches unmask strings with
 * the same repeating two-byte XOR used in ClickDispatcher2 before using them.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import api3.NestedCounterRequest;

import selvavan.NortaRenDismissListener;
import selvavan.InviteAcceptCallback;
import app.bridge2.AppBridge;
import app.chat.letter.LetterChatActivity;
import checks.Assert;
import app.context.AppGlobals;
import app.dialog.DialogHelper;
import app.dispatch3.TaskInfo;
import app.exposure.EventReporter;
import app.network6.ExtrasRequest;
import app.feed.VideoCaptureActivity;
import app.home.HomeActivity;
import app.home3.VideoMatchFragment;
import app.invite2.TabListener;
import app.live.config.ToastUtils;
import app.diagnostics.LogExportActivity;
import app.net.request.TagSelectActivity;
import app.portrait.PortraitEditActivity;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.sync.RefreshTask;
import app.sync.ResultCallback;
import app.ui.tabs.TabbedPagerFragment;
import app.util3.ClickTrigger;
import app.util4.AppUtils;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog2;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleContentDialog;
import com.lorvavan.audio.room.dialog.BaseRoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitHostDialog;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftClickGuideView;
import com.lorvavan.audio.room.max.presenter.host.RoomContentModifyDialog;
import com.lorvavan.audio.room.max.presenter.host.RoomModifyCallback;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.homepage.view.RoomInviteDialog;
import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchGiftBagDialog;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.match.persenter.MatchViewModel;
import com.lorvavan.util.loading.LoadingManager;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; it cannot change after construction.
     */
    public final int kind;
    /**
     * The object the chosen action works on; its required type depends on kind, and a mismatch
     * throws ClassCastException on click.
     */
    public final Object target;

    /**
     * Stores the arguments only; no check is made against kind here.
     */
    public ClickHandler2(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    /**
     * Only kind 0 reads the clicked view, through its tag; every other branch ignores it.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LetterChatActivity letterChatActivity = (LetterChatActivity) this.target;
                String tag = LetterChatActivity.TAG;
                Objects.requireNonNull(letterChatActivity);
                // The view's tag must be a non-null Integer: 1 opens the confirm dialog, 2 reports
                // the conversation, and any other value does nothing.
                int intValue = ((Integer) view.getTag()).intValue();
                if (intValue == 1) {
                    AppGlobals.Settings2 settings = AppGlobals.settings;
                    String taskId = letterChatActivity.conversation.taskId;
                    FragmentManager supportFragmentManager = letterChatActivity.getSupportFragmentManager();
                    ClickDispatcher2 finishAction = new ClickDispatcher2(letterChatActivity, 0);
                    // The global settings object must be an AppBridge; it is paired with the
                    // finish action in the ClickTrigger given to the confirm dialog.
                    AppBridge appBridge = (AppBridge) settings;
                    Objects.requireNonNull(appBridge);
                    DialogHelper.showConfirmDialog(taskId, true, letterChatActivity, supportFragmentManager, new ClickTrigger(appBridge, finishAction));
                } else if (intValue == 2) {
                    AppGlobals.Settings2 settings = AppGlobals.settings;
                    String str = letterChatActivity.conversation.taskId;
                    ((AppBridge) settings).saveLocalPrefs("", str, 4, 1);
                    int value = ReportRequest.ReportTarget.USER.getValue();
                    TaskInfo taskInfo = letterChatActivity.conversation;
                    String str2 = taskInfo.taskId;
                    String str3 = taskInfo.filePath;
                    String str4 = taskInfo.fileUrl;
                    int value2 = ReportRequest.ReportType.LETTER.getValue();
                    AppGlobals.Settings2 reportSettings = AppGlobals.settings;
                    // The report targets a user with type LETTER and carries the conversation's
                    // task id, file path and file URL, with extra left null.
                    ReportRequest.ReportRequestBuilder reportRequestBuilder = new ReportRequest.ReportRequestBuilder();
                    reportRequestBuilder.reportType = value2;
                    reportRequestBuilder.fileUrl = str4;
                    reportRequestBuilder.targetId = str2;
                    reportRequestBuilder.extra = null;
                    reportRequestBuilder.filePath = str3;
                    reportRequestBuilder.reportTarget = value;
                    ReportActivity.start(letterChatActivity, new ReportRequest(reportRequestBuilder));
                }
                return;
            }
            case 1: {
                LogExportActivity logExportActivity = (LogExportActivity) this.target;
                int code = LogExportActivity.REQUEST_CODE;
                // unmask the parameter name
                byte[] name = {51, -6, 46, -31, 99, -94};
                byte[] nameMask = {71, -110};
                // Six bytes against a two-byte mask, so even positions use nameMask[0] and odd
                // positions nameMask[1].
                for (int j = 0, k = 0; j < name.length; j++, k++) {
                    if (k >= nameMask.length) {
                        k = 0;
                    }
                    name[j] ^= nameMask[k];
                }
                Assert.checkNotNull(logExportActivity, new String(name, StandardCharsets.UTF_8));
                TextView textView = logExportActivity.actionButton;
                // The button is disabled before the RefreshTask thread starts, so further clicks
                // on it are ignored until something enables it again.
                if (textView != null) {
                    textView.setEnabled(false);
                    AppUtils.startThread(false, false, null, null, 0, new RefreshTask(logExportActivity), 31);
                    return;
                }
                // unmask the property name
                byte[] property = {-1, -128, -26, -84, -47, -86, -9, -95, -7};
                byte[] propertyMask = {-110, -62};
                // Reached only when actionButton is null; the unmasked property name goes into the
                // uninitialized-property error.
                for (int j = 0, k = 0; j < property.length; j++, k++) {
                    if (k >= propertyMask.length) {
                        k = 0;
                    }
                    property[j] ^= propertyMask[k];
                }
                Assert.throwUninitialized(new String(property, StandardCharsets.UTF_8));
                // Guarantees the branch ends in an exception even if throwUninitialized returns
                // normally.
                throw null;
            }
            case 2: {
                // Kinds 2 and 3 only dismiss their dialogs.
                OneButtonWithTitleContentDialog2 dialog = (OneButtonWithTitleContentDialog2) this.target;
                String tag = OneButtonWithTitleContentDialog2.PARAM_KEY;
                dialog.dismiss();
                return;
            }
            case 3: {
                TwoButtonWithTitleContentDialog dialog = (TwoButtonWithTitleContentDialog) this.target;
                String tag = TwoButtonWithTitleContentDialog.TAG;
                dialog.dismiss();
                return;
            }
            case 4: {
                // Kind 4 calls reportRoom on a RoomExitDialog and kind 5 calls exitRoom on a
                // RoomExitHostDialog, the same dialogs ClickDispatcher2 kinds 8 and 9 act on.
                BaseRoomExitDialog reportRoom = (RoomExitDialog) this.target;
                String tag = RoomExitDialog.argKey;
                reportRoom.reportRoom();
                return;
            }
            case 5: {
                BaseRoomExitDialog exitRoom = (RoomExitHostDialog) this.target;
                String tag = RoomExitHostDialog.TAG;
                exitRoom.exitRoom();
                return;
            }
            case 6: {
                BeInviteDialog beInviteDialog = (BeInviteDialog) this.target;
                // Nothing happens without an invite callback. Otherwise the dialog is dismissed
                // first, then permissions are requested and acceptance continues in
                // InviteAcceptCallback. The callback must be a NortaRenDismissListener.
                if (beInviteDialog.inviteCallback != null) {
                    beInviteDialog.dismiss();
                    NortaRenDismissListener nortaRenDismissListener = (NortaRenDismissListener) beInviteDialog.inviteCallback;
                    // The listener's control runs the permission request, and its message and type
                    // are passed into the InviteAcceptCallback that receives the outcome.
                    nortaRenDismissListener.control.requestPermissions(new InviteAcceptCallback(nortaRenDismissListener, nortaRenDismissListener.message, nortaRenDismissListener.type));
                }
                return;
            }
            case 7: {
                // Kind 7 only notifies the guide listener if one is set.
                GiftClickGuideView.GuideListener giftClickGuideListener = ((GiftClickGuideView) this.target).guideListener;
                if (giftClickGuideListener != null) {
                    giftClickGuideListener.onGuideDismiss();
                }
                return;
            }
            case 8: {
                RoomContentModifyDialog roomContentModifyDialog = (RoomContentModifyDialog) this.target;
                Editable text = roomContentModifyDialog.inputView.getText();
                // A null Editable counts as empty text.
                String obj = text != null ? text.toString() : "";
                // Empty input is rejected only for the Title type, which shows a toast instead;
                // description and welcome text are sent even when empty.
                if (roomContentModifyDialog.type != RoomContentModifyDialog.Type.Title || !TextUtils.isEmpty(obj)) {
                    ExtrasRequest.ExtraKeys extraKeys = new ExtrasRequest.ExtraKeys();
                    RoomContentModifyDialog.Type type = roomContentModifyDialog.type;
                    // Each type writes the text under its own extra key; a type other than these
                    // three sends the request with no value set.
                    if (type == RoomContentModifyDialog.Type.Title) {
                        extraKeys.values.put(ExtrasRequest.ExtraKeys.keySecondary, obj);
                    } else if (type == RoomContentModifyDialog.Type.Des) {
                        extraKeys.values.put(ExtrasRequest.ExtraKeys.keyThird, obj);
                    } else if (type == RoomContentModifyDialog.Type.Welcome) {
                        extraKeys.values.put(ExtrasRequest.ExtraKeys.keyFourth, obj);
                    }
                    // The update is made for the current room's id, and RoomModifyCallback
                    // receives the dialog and the submitted text.
                    roomContentModifyDialog.viewModel.updateRoomInfo(roomContentModifyDialog.roomState.roomInfo.roomId, extraKeys, new RoomModifyCallback(roomContentModifyDialog, obj));
                    return;
                }
                ToastUtils.showToastRes(roomContentModifyDialog.context, R.string.bdt, 0);
                return;
            }
            case 9: {
                RoomWhisperChatActivity roomWhisperChatActivity = (RoomWhisperChatActivity) this.target;
                String str5 = RoomWhisperChatActivity.TAG;
                roomWhisperChatActivity.finish();
                return;
            }
            case 10:
                // Kind 10 needs target only to be a Context and shows one fixed toast.
                ToastUtils.showToastRes((Context) this.target, R.string.ek, 0);
                return;
            case 11: {
                RoomInviteDialog roomInviteDialog = (RoomInviteDialog) this.target;
                String tag = RoomInviteDialog.TAG;
                roomInviteDialog.dismiss();
                return;
            }
            case 12: {
                MatchGiftBagDialog.GiftBagListener giftBagListener = ((MatchGiftBagDialog) this.target).giftBagListener;
                if (giftBagListener != null) {
                    // The gift bag listener must be a ListenerAdapter whose target is a
                    // MatchPresenter.
                    MatchPresenter matchPresenter = (MatchPresenter) ((ListenerAdapter) giftBagListener).target;
                    // Loading is shown before the request is sent; the result goes to a
                    // ResultCallback of kind 2 built on the presenter's view model.
                    LoadingManager.show(matchPresenter.appContext);
                    MatchViewModel matchViewModel = matchPresenter.viewModel;
                    Objects.requireNonNull(matchViewModel);
                    HttpManager.getInstance().send(new NestedCounterRequest(new ResultCallback(matchViewModel, 2)));
                }
                return;
            }
            case 13: {
                // Kind 13 only finishes the tag selection screen.
                TagSelectActivity tagSelectActivity = (TagSelectActivity) this.target;
                String str6 = TagSelectActivity.EXTRA_TAG_LIST_KEY;
                tagSelectActivity.finish();
                return;
            }
            case 14: {
                VideoCaptureActivity videoCaptureActivity = (VideoCaptureActivity) this.target;
                int code = VideoCaptureActivity.DEFAULT_STATE;
                // Nothing changes until the capture page has been shown.
                if (videoCaptureActivity.isShown) {
                    // Hides the bottom panel and cancel button, shows refresh, then swaps a new
                    // pager built from pendingState into R.id.bug, as ClickDispatcher2 kind 14
                    // does for the match fragment.
                    videoCaptureActivity.bottomPanel.setVisibility(View.GONE);
                    videoCaptureActivity.refreshButton.setVisibility(View.VISIBLE);
                    videoCaptureActivity.cancelButton.setVisibility(View.GONE);
                    videoCaptureActivity.currentFragment = TabbedPagerFragment.newInstance(videoCaptureActivity.pendingState);
                    videoCaptureActivity.currentFragment.itemListener = new TabListener(videoCaptureActivity);
                    videoCaptureActivity.getSupportFragmentManager().beginTransaction().replace(R.id.bug, videoCaptureActivity.currentFragment).commitAllowingStateLoss();
                }
                return;
            }
            case 15: {
                Fragment fragment = (VideoMatchFragment) this.target;
                String tag = VideoMatchFragment.TAG;
                // The fragment must be attached, since its context is used to start HomeActivity;
                // the counter is recorded after the start call.
                Context context = fragment.getContext();
                int defaultTab = HomeActivity.DEFAULT_TAB;
                context.startActivity(new Intent(context, HomeActivity.class));
                EventReporter.saveCounts(2, 104);
                return;
            }
            default: {
                PortraitEditActivity portraitEditActivity = (PortraitEditActivity) this.target;
                int code = PortraitEditActivity.themeColor;
                // Default does nothing beyond the null check on the cast target.
                Objects.requireNonNull(portraitEditActivity);
                return;
            }
        }
    }
}
