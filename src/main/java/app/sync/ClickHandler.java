/*
 * Routes a view click to one of many screen-specific actions, choosing the action by the integer
 * type given at construction and casting the stored target to the class that action expects. Each
 * case reads or updates fields on its target (dialogs, fragments, activities, a presenter) and
 * then returns. A handler built with a type and a target of the wrong class fails with a
 * ClassCastException on click. Types 0 to 18 have their own cases, and any other value falls to
 * the default, which treats the target as a PortraitEditActivity. Several cases start network
 * requests or a config load that report through separate callback objects built here around the
 * target.
 */
package app.sync;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.analytics3.FeedbackDialog;
import app.bridge.ForwardingCallback;
import app.bridge2.AppBridge;
import app.bridge2.InputValidator;
import app.config8.MainApplication;
import app.contact2.ContactInviteActivity;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.diagnostics.LogExportActivity;
import app.dialog.ThreeButtonAdapter;
import app.exposure.EventReporter;
import app.follow.FollowActions;
import app.h5.H5PageActivity;
import app.gift.callback.MultiEventHandler;
import app.home3.VideoMatchFragment;
import app.label.LabelMainLoadCallback;
import app.live.config.ToastUtils;
import app.portrait.MatchConfirmCallback;
import app.portrait.PortraitEditActivity;
import app.resource.ResourceHelper;
import app.room.callback2.RoomLauncher;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import app.ui7.FeedbackActivity;

import api3.StatusRequest;

import checks.Assert;

import net.rentarex.KeywordRequest;

import user.relation.RelationListFragment;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog;
import com.lorvavan.audio.common.dialog.ThreeButtonDialog;
import com.lorvavan.audio.room.dialog.BaseRoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitHostDialog;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftClickGuideView;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.homepage.view.RoomInviteDialog;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.match.dialog.MatchCouponReceiveDialog;
import com.lorvavan.match.persenter.MatchErrorConsumer;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.match.persenter.MatchViewModel;
import com.lorvavan.user.lable.LabelMainFragment;
import com.lorvavan.util.loading.LoadingManager;

import java.nio.charset.StandardCharsets;

/**
 * One instance serves a single click action: clickType selects the switch branch and target is the
 * object that branch casts and acts on. Both fields are final, so an instance cannot be pointed at
 * another action after construction.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int clickType;
    public final Object target;

    /**
     * Arguments come as (target, type), the reverse of the order the fields are declared in, so
     * callers must pass the object first.
     */
    public ClickHandler(Object target, int type) {
        this.clickType = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Every case ends in return, so no branch falls through into the next one.
        switch (this.clickType) {
            case 0:
                // Closes the log export activity once the target has passed the null check.
                LogExportActivity activity1 = (LogExportActivity) this.target;
                int i = LogExportActivity.REQUEST_CODE;
                // XOR-decoded with a repeating two-byte key
                byte[] encoded0 = {};
                byte[] key0 = {97, -81};
                for (int pos = 0, k = 0; pos < encoded0.length; pos++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded0[pos] ^= key0[k];
                }
                Assert.checkNotNull(activity1, new String(encoded0, StandardCharsets.UTF_8));
                activity1.finish();
                return;
            case 1:
                RelationListFragment fragment = (RelationListFragment) this.target;
                // The back button is hidden before loadData(true) starts the reload of the
                // relation list.
                fragment.backButton.setVisibility(View.GONE);
                fragment.loadData(true);
                return;
            case 2:
                OneButtonWithTitleContentDialog dialog1 = (OneButtonWithTitleContentDialog) this.target;
                // The button callback runs only when one was set, and the dialog is dismissed in
                // either case.
                OneButtonWithTitleContentDialog.Callback2 cb2 = dialog1.listener;
                if (cb2 != null) {
                    cb2.onButtonClick();
                }
                dialog1.dismiss();
                return;
            case 3:
                ThreeButtonDialog dialog2 = (ThreeButtonDialog) this.target;
                ThreeButtonDialog.Callback2 cb3 = dialog2.listener;
                if (cb3 != null) {
                    // The dialog's callback must be a ThreeButtonAdapter or this cast fails. A
                    // fresh View built on the adapter's context is passed to onCancel instead of
                    // the clicked view, and the dialog is dismissed whether or not a callback
                    // exists.
                    ThreeButtonAdapter adapter3 = (ThreeButtonAdapter) cb3;
                    adapter3.listener.onCancel(new View(adapter3.context));
                }
                dialog2.dismiss();
                return;
            case 4:
                // Cases 4 and 5 end in the same exitRoom call from BaseRoomExitDialog, one for the
                // ordinary exit dialog and one for the host variant.
                BaseRoomExitDialog dialog3 = (RoomExitDialog) this.target;
                String argKey1 = RoomExitDialog.argKey;
                dialog3.exitRoom();
                return;
            case 5:
                BaseRoomExitDialog dialog4 = (RoomExitHostDialog) this.target;
                String tag5 = RoomExitHostDialog.TAG;
                dialog4.exitRoom();
                return;
            case 6:
                BeInviteDialog dialog5 = (BeInviteDialog) this.target;
                String tag6 = BeInviteDialog.TAG;
                // Only closes the invite dialog. No accept or decline action runs here.
                dialog5.dismiss();
                return;
            case 7:
                GiftClickGuideView.GuideListener listener7 = ((GiftClickGuideView) this.target).guideListener;
                // With no registered guide listener the click does nothing.
                if (listener7 != null) listener7.onGuideAction();
                return;
            case 8:
                RoomWhisperChatViewModel viewModel8 = ((RoomWhisperChatActivity) this.target).viewModel;
                String relId8 = viewModel8.roomInfo.userId;
                // The ForwardingCallback is built around the view model and handed to followUser
                // as the result callback for following the room's user.
                ForwardingCallback cb8 = new ForwardingCallback(viewModel8);
                FollowActions.followUser(relId8, cb8);
                return;
            case 9:
                RoomInviteDialog dialog9 = (RoomInviteDialog) this.target;
                // The room opens only when the invite carries a non-empty room id, and the launch
                // is tagged as coming from the invite dialog. The dialog is dismissed either way,
                // so an empty id just closes it.
                if (!TextUtils.isEmpty(dialog9.inviteInfo.roomId)) {
                    RoomLauncher.openRoomById(dialog9.context, dialog9.inviteInfo.roomId, RoomFromType.DIALOG_INVITE_ROOM);
                }
                dialog9.dismiss();
                return;
            case 10:
                ChatGiftPanelFragment gift10 = (ChatGiftPanelFragment) this.target;
                String tag10 = ChatGiftPanelFragment.TAG;
                // Hides the gift panel through setHidden(true) and does not remove the fragment
                // here.
                gift10.setHidden(true);
                return;
            case 11:
                ((FeedbackDialog) this.target).dismiss();
                return;
            case 12:
                MatchCouponReceiveDialog.ReceiveListener p13 = ((MatchCouponReceiveDialog) this.target).receiveListener;
                if (p13 != null) {
                    // The receive listener installed in case 13 was constructed with the
                    // presenter, and its n field is cast back to MatchPresenter here. The
                    // MatchErrorConsumer and the view model are bundled into a MultiEventHandler
                    // with type 2, which becomes the callback of the StatusRequest.
                    MatchPresenter presenter12 = (MatchPresenter) ((androidx.constraintlayout.core.state.a_2) p13).n;
                    // Loading is shown before the request is sent and is not hidden anywhere in
                    // this method.
                    LoadingManager.show(presenter12.appContext);
                    MatchViewModel viewModel13 = presenter12.viewModel;
                    MatchErrorConsumer consumer13 = new MatchErrorConsumer(presenter12);
                    MultiEventHandler proxy13 = new MultiEventHandler(viewModel13, consumer13, 2);
                    StatusRequest req13 = new StatusRequest(proxy13);
                    HttpManager.getInstance().send(req13);
                }
                return;
            case 13:
                MatchPresenter presenter13 = (MatchPresenter) this.target;
                // The coupon dialog is built only after the countdown has finished. Before that
                // the click does nothing.
                if (presenter13.countdownFinished) {
                    LMDialogFragmentProxy proxy13 = presenter13.couponReceiveDialog;
                    // A coupon dialog that is still showing is dismissed first, so a repeated
                    // click replaces it instead of stacking a second one.
                    if (proxy13 != null && proxy13.isDialogShowing()) {
                        presenter13.couponReceiveDialog.dismiss();
                    }
                    MatchCouponReceiveDialog dialog13 = new MatchCouponReceiveDialog();
                    presenter13.couponReceiveDialog = dialog13;
                    // The new listener is constructed with this presenter, which is where case 12
                    // later reads it back from.
                    androidx.constraintlayout.core.state.a_2 newCb13 = new androidx.constraintlayout.core.state.a_2(presenter13, 16);
                    dialog13.receiveListener = newCb13;
                    Bundle bundle13 = new Bundle();
                    // XOR-decoded with a repeating two-byte key
                    byte[] encodedKey13 = {};
                    byte[] key13 = {69, -90};
                    for (int pos = 0, k = 0; pos < encodedKey13.length; pos++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encodedKey13[pos] ^= key13[k];
                    }
                    String keyMatchState = new String(encodedKey13, StandardCharsets.UTF_8);
                    // The current match state goes into the Bundle handed to saveFragmentState,
                    // and this happens before showDialog is called.
                    bundle13.putInt(keyMatchState, presenter13.mMatchState);
                    presenter13.couponReceiveDialog.saveFragmentState(bundle13);

                    LMDialogFragmentProxy proxy13_1 = presenter13.couponReceiveDialog;
                    FragmentManager fm13 = presenter13.fragmentManager;
                    byte[] encodedTag13 = {};
                    byte[] tagKey13 = {8, -107};
                    for (int pos = 0, k = 0; pos < encodedTag13.length; pos++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encodedTag13[pos] ^= tagKey13[k];
                    }
                    String tag13 = new String(encodedTag13, StandardCharsets.UTF_8);
                    proxy13_1.showDialog(fm13, tag13);

                    // The hint is filled only after the dialog is shown and only when the
                    // presenter has a view model. The latest inviteState value is also kept on the
                    // dialog as receiveCallback, and the highlight calls below read their numbers
                    // back from that copy.
                    MatchViewModel viewModel13_1 = presenter13.viewModel;
                    if (viewModel13_1 != null) {
                        MatchCouponReceiveDialog dialog13_1 = presenter13.couponReceiveDialog;
                        StatusRequest.StatusInfo info13 = viewModel13_1.inviteState.getValue();
                        dialog13_1.receiveCallback = info13;

                        TextView hintText13 = dialog13_1.hintText;
                        if (hintText13 != null) {
                            // A null info, or second and third both 0, hides the hint. Otherwise a
                            // positive third wins and is shown with fourth through R.string.aat,
                            // else a positive second is shown alone through R.string.aau. For
                            // example, third 2 takes the first text branch whatever second is,
                            // while second 3 with third 0 takes the second. A negative value with
                            // the other at 0 matches no branch, and the hint is left as it was.
                            if (info13 == null || (info13.second == 0 && info13.third == 0)) {
                                hintText13.setVisibility(View.GONE);
                            } else if (info13.third > 0) {
                                byte[] encodedSuffix13 = {-35};
                                byte[] suffixKey13 = {-82, -59};
                                for (int pos = 0, k = 0; pos < 1; pos++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    encodedSuffix13[pos] ^= suffixKey13[k];
                                }
                                // The prefix is fourth followed by the suffix decoded above from a
                                // single byte. The highlighted value is third as text.
                                String prefix13 = dialog13_1.receiveCallback.fourth + new String(encodedSuffix13, StandardCharsets.UTF_8);
                                String h13 = "" + dialog13_1.receiveCallback.third;
                                String content13 = ResourceHelper.getInstance().getFormattedString(R.string.aat, dialog13_1.receiveCallback.third, dialog13_1.receiveCallback.fourth);
                                dialog13_1.highlightText(prefix13, h13, content13, -8388353, dialog13_1.hintText);
                            } else if (info13.second > 0) {
                                String h13_2 = "" + dialog13_1.receiveCallback.second;
                                String content13_2 = ResourceHelper.getInstance().getFormattedString(R.string.aau, dialog13_1.receiveCallback.second);
                                dialog13_1.highlightText(h13_2, "", content13_2, -8388353, dialog13_1.hintText);
                            }
                        }
                    }
                }
                return;
            case 14:
                LabelMainFragment fragment14 = (LabelMainFragment) this.target;
                String tag14 = LabelMainFragment.TAG;
                // When isFastClick(3500L) reports a fast click, a toast is shown and no preference
                // is written.
                if (CommonsSDK.isFastClick(3500L)) {
                    ToastUtils.showToastRes(fragment14.getContext(), R.string.amh, 0);
                    return;
                }

                // Flips the per-session country toggle. The old flag is read through
                // isCountryToggled for the current session, and its inverse is written under a key
                // suffixed with the session id. The string stored alongside depends on the old
                // state: desc if it was on, link if it was off.
                boolean originState14 = PrefsStore.getInstance(AppGlobals.getContext()).isCountryToggled(SessionManager.instance.getSessionId());
                PrefsStore prefs14 = PrefsStore.getInstance(fragment14.getContext());

                String sessionId14 = SessionManager.instance.getSessionId();
                boolean invertedState14 = !originState14;

                prefs14.putBooleanWithFlags("toggle_status_counry_code" + sessionId14, invertedState14);

                PrefsStore prefs14_2 = PrefsStore.getInstance(fragment14.getContext());
                String sessionId14_2 = SessionManager.instance.getSessionId();
                String valueToStore14 = originState14 ? fragment14.mTagInfo.desc : fragment14.mTagInfo.link;

                prefs14_2.putString("toggle_counry_code" + sessionId14_2, valueToStore14);

                // ConfigLoader reloads config only after both writes, and reports to a
                // LabelMainLoadCallback bound to this fragment.
                LabelMainLoadCallback cb14 = new LabelMainLoadCallback(fragment14);
                app.event.ConfigLoader.getInstance().loadConfig(cb14);
                return;

            case 15:
                ContactInviteActivity activity15 = (ContactInviteActivity) this.target;
                String tag15 = ContactInviteActivity.TAG;
                // Hides the soft keyboard and then finishes the invite activity.
                activity15.hideKeyboard();
                activity15.finish();
                return;
            case 16:
                VideoMatchFragment fragment16 = (VideoMatchFragment) this.target;
                String tag16 = VideoMatchFragment.TAG;
                // Records the count pair (2, 103) before launching H5PageActivity with 15.
                EventReporter.saveCounts(2, 103);
                H5PageActivity.launch(fragment16.getContext(), 15);
                return;

            case 17:
                FeedbackActivity activity17 = (FeedbackActivity) this.target;
                // The contact field is optional. Empty text submits at once, while non-empty text
                // must pass InputValidator, or a toast is shown and nothing is submitted. The text
                // is copied to contactText first, and the validator reads that copy.
                String text17 = activity17.contactInput.getText().toString();
                activity17.contactText = text17;
                if (!TextUtils.isEmpty(text17)) {
                    if (!InputValidator.isValid(activity17.contactText)) {
                        ToastUtils.showToastRes(MainApplication.instance, R.string.ap, 0);
                    } else {
                        activity17.submitFeedback();
                    }
                } else {
                    activity17.submitFeedback();
                }
                return;
            case 18:
                ((DialogContract) this.target).dismiss();
                return;

            default:
                // Reached for every type not matched above, so the target must then be a
                // PortraitEditActivity. A portrait must exist either on the profile or as
                // avatarUrl. With neither, a toast is shown, showPortraitDialog is called and
                // nothing is submitted.
                PortraitEditActivity activity19 = (PortraitEditActivity) this.target;
                RoomBean profile19 = activity19.profile;
                if ((profile19 == null || TextUtils.isEmpty(profile19.portraitUrl)) && TextUtils.isEmpty(activity19.avatarUrl)) {
                    ToastUtils.showToastRes(activity19, R.string.aev, 0);
                    activity19.showPortraitDialog();
                    return;
                }

                String userId = SessionManager.instance.getSession().userId;

                PrefsStore prefs19 = PrefsStore.getInstance(AppGlobals.getContext());
                prefs19.isNewUser();

                long lastTime19 = activity19.lastClickTime;
                String helperTag19 = AppInfoHelper.TAG;

                // lastClickTime is checked before it is updated, so a rejected fast click keeps
                // the earlier timestamp and skips the stats calls below.
                if (CommonsSDK.isFastClick(lastTime19)) return;

                activity19.lastClickTime = System.currentTimeMillis();
                StatsReporter.saveIntValue(9);
                EventReporter.saveCounts(0, 501);

                // With no submission in progress and non-blank city text, the text is sent in a
                // KeywordRequest whose MatchConfirmCallback holds the activity, and submitInfo is
                // not called here. Blank text such as "  " or an ongoing submit goes straight to
                // submitInfo.
                if (!activity19.isSubmitting) {
                    String job19 = activity19.cityInput.getText().toString();
                    if (!TextUtils.isEmpty(job19) && !TextUtils.isEmpty(job19.trim())) {
                        MatchConfirmCallback cb19 = new MatchConfirmCallback(activity19);
                        KeywordRequest req19 = new KeywordRequest(job19, cb19);
                        com.lorvavan.common.http.HttpManager.getInstance().send(req19);
                        return;
                    }
                }
                activity19.submitInfo();
                return;
        }
    }
}
