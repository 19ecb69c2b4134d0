/*
 * Routes a view click to one of many screen or dialog actions, chosen by the integer kind fixed at
 * construction and applied to target after a cast to the type that kind expects. Both fields are
 * final, so one instance always performs the same action, and a target of the wrong type for its
 * kind fails with a ClassCastException only when clicked. Kinds 2, 3 and 13, and any value outside
 * the listed cases, take the default branch, which treats target as a PortraitEditActivity.
 * Several branches rebuild a string at click time by XOR-ing a byte array against a repeating
 * two-byte mask before using it as a name, key or tag.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import app.action.ClickAction;
import app.bridge2.PermissionHelper;
import app.chat.letter.LetterChatActivity;
import app.chat.ui.BirthdayPickerDialog;
import checks.Assert;
import app.crop.CropHelper;
import app.crop.CropParams;
import device.DeviceUtils;
import app.dialog.DialogHelper;
import app.dialog.ThreeButtonAdapter;
import app.exposure.EventReporter;
import app.face.FaceUploader;
import app.home3.VideoMatchFragment;
import app.common.utils.LiveRoomManager;
import app.login.ui.HostBirthdayListener;
import app.match.ui2.MatchTabListener;
import app.picker.dialog.PickerDialogFactory;
import app.portrait.PortraitEditActivity;
import app.ui8.SupportActivity;
import app.ui.tabs.TabbedPagerFragment;
import app.ui7.FeedbackActivity;
import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.common.dialog.MultiButtonDialog;
import com.lorvavan.audio.common.dialog.ThreeButtonDialog;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.audio.person.relation.PortraitHeadUploadListener;
import com.lorvavan.audio.room.dialog.BaseRoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.dialog.RoomExitHostDialog;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.match.dialog.MatchCouponIntroductionDialog;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.util.timer.Tinker;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import relation.presenter.PortraitLoadCallback;

/**
 * Generic click delegating dispatcher; kind selects the action run on the target.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Chooses which switch branch onClick runs and is fixed for the life of the listener.
     */
    public final int kind;
    /**
     * The object the chosen action works on; its required runtime type depends on kind.
     */
    public final Object target;

    /**
     * Stores the arguments only; nothing checks that target matches kind until onClick casts it.
     */
    public ClickDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch returns right after its work, so no case falls through into the next, and no
     * branch reads the clicked view v.
     */
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Kind 0 closes the chat screen; ClickHandler2 builds an instance of this kind and
                // wraps it in a ClickTrigger for DialogHelper.showConfirmDialog.
                LetterChatActivity activity = (LetterChatActivity) target;
                String tag = LetterChatActivity.TAG;
                activity.finish();
                return;
            }
            case 1: {
                SupportActivity supportActivity = (SupportActivity) target;
                // unmask the parameter name
                byte[] name = {51, 6, 46, 29, 99, 94};
                byte[] mask = {71, 110};
                // k walks the mask and wraps to 0 at mask.length, so byte j is XOR-ed with mask[j
                // % mask.length]; for this six-byte array and two-byte mask, bytes 0, 2 and 4 use
                // mask[0] and bytes 1, 3 and 5 use mask[1].
                for (int j = 0, k = 0; j < name.length; j++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    name[j] ^= mask[k];
                }
                // The unmasked text is the name argument of the null check, which runs before the
                // activity is finished.
                Assert.checkNotNull(supportActivity, new String(name, StandardCharsets.UTF_8));
                supportActivity.finish();
                return;
            }
            case 4: {
                // Kind 4 only dismisses a MultiButtonDialog.
                MultiButtonDialog multiButtonDialog = (MultiButtonDialog) target;
                String tag = MultiButtonDialog.TAG;
                multiButtonDialog.dismiss();
                return;
            }
            case 5: {
                ThreeButtonDialog threeButtonDialog = (ThreeButtonDialog) target;
                // The listener is optional; when present it must be a ThreeButtonAdapter,
                // otherwise the cast below throws.
                ThreeButtonDialog.Callback2 listener = threeButtonDialog.listener;
                if (listener != null) {
                    ThreeButtonAdapter callbackAdapter = (ThreeButtonAdapter) listener;
                    DialogHelper.ButtonClickListener confirmListener = callbackAdapter.listener;
                    Context context = callbackAdapter.context;
                    // The confirm listener gets a new View built on the adapter's context each
                    // time, not the view that was clicked.
                    confirmListener.onConfirm(new View(context));
                }
                // Dismissal follows the callback, so the confirm handler runs while the dialog is
                // still open; with no listener the click only dismisses.
                threeButtonDialog.dismiss();
                return;
            }
            case 6: {
                TwoButtonWithTitleDialog twoButtonWithTitleDialog = (TwoButtonWithTitleDialog) target;
                // Same pattern as kind 5: an optional confirm callback, then dismiss in every
                // case.
                TwoButtonWithTitleDialog.DialogCallback callback = twoButtonWithTitleDialog.callback;
                if (callback != null) {
                    callback.onConfirm();
                }
                twoButtonWithTitleDialog.dismiss();
                return;
            }
            case 7: {
                PortraitHeadDialogFra portraitHeadDialogFra = (PortraitHeadDialogFra) target;
                // Without a context kind 7 does nothing, because the uploader and crop params are
                // built from it and it is cast to Activity for the picker.
                if (portraitHeadDialogFra.context != null) {
                    long lastClickTime = portraitHeadDialogFra.lastClickTime;
                    String tag = AppInfoHelper.TAG;
                    // Only when isFastClick returns false is the timestamp refreshed and the
                    // picker shown; a rejected click leaves lastClickTime unchanged, so later
                    // clicks are measured against the last accepted one.
                    if (!CommonsSDK.isFastClick(lastClickTime)) {
                        portraitHeadDialogFra.lastClickTime = System.currentTimeMillis();
                        // The uploader and crop params are created once and then reused on later
                        // clicks; their listeners hold this dialog fragment.
                        if (portraitHeadDialogFra.avatarUploader == null) {
                            portraitHeadDialogFra.avatarUploader = new FaceUploader(portraitHeadDialogFra.context, new PortraitHeadUploadListener(portraitHeadDialogFra));
                        }
                        if (portraitHeadDialogFra.cropRequest == null) {
                            portraitHeadDialogFra.cropRequest = new CropParams(portraitHeadDialogFra.context);
                        }
                        CropParams cropParams = portraitHeadDialogFra.cropRequest;
                        // These settings are written again on every accepted click, so values from
                        // an earlier use of the reused params are overwritten.
                        cropParams.useSystemCrop = true;
                        cropParams.compressQuality = CropHelper.getJpegQuality();
                        portraitHeadDialogFra.cropRequest.quality = CropHelper.getMaxSize();
                        portraitHeadDialogFra.cropRequest.cropHeight = CropHelper.getMaxSize();
                        // The picker needs the context to be an Activity; it is shown on the
                        // fragment manager from getChildManager.
                        LMDialogFragmentProxy cropDialog = PickerDialogFactory.createDialog((Activity) portraitHeadDialogFra.context, portraitHeadDialogFra.cropRequest, new PortraitLoadCallback(portraitHeadDialogFra), null);
                        FragmentManager manager = portraitHeadDialogFra.getChildManager();
                        // unmask the dialog tag
                        byte[] dialogTag = {-91, -119, -102, -107, -102, -91, -100, -128, -103, -114, -110, -76, -127,
                                -120, -103, -110};
                        byte[] mask = {-11, -31};
                        // Same repeating-mask XOR as kind 1, here over a 16-byte tag that is
                        // rebuilt on each accepted click.
                        for (int j = 0, k = 0; j < dialogTag.length; j++, k++) {
                            if (k >= mask.length) {
                                k = 0;
                            }
                            dialogTag[j] ^= mask[k];
                        }
                        cropDialog.showDialog(manager, new String(dialogTag, StandardCharsets.UTF_8));
                    }
                }
                return;
            }
            case 8: {
                // Kind 8 calls exitRoom; the cast requires a RoomExitDialog even though the method
                // comes from BaseRoomExitDialog.
                BaseRoomExitDialog roomExitDialog = (RoomExitDialog) target;
                String tag = RoomExitDialog.argKey;
                roomExitDialog.exitRoom();
                return;
            }
            case 9: {
                // Kind 9 calls minimizeRoom and requires a RoomExitHostDialog; ClickHandler2 kinds
                // 4 and 5 call other actions on these same two dialog types.
                BaseRoomExitDialog roomExitHostDialog = (RoomExitHostDialog) target;
                String tag = RoomExitHostDialog.TAG;
                roomExitHostDialog.minimizeRoom();
                return;
            }
            case 10:
                ((ClickAction) target).perform();
                return;
            case 11: {
                // Kind 11 only dismisses the coupon introduction dialog.
                MatchCouponIntroductionDialog close = (MatchCouponIntroductionDialog) target;
                String str = MatchCouponIntroductionDialog.countArgKey;
                close.dismiss();
                return;
            }
            case 12: {
                MatchPresenter matchPresenter2 = (MatchPresenter) target;
                LMDialogFragmentProxy introDialog = matchPresenter2.introDialog;
                // Kind 12 opens the coupon intro dialog unless one is already showing; the dialog
                // is created once and kept on the presenter, so later clicks reuse it.
                if (introDialog == null || !introDialog.isDialogShowing()) {
                    if (matchPresenter2.introDialog == null) {
                        matchPresenter2.introDialog = new MatchCouponIntroductionDialog();
                    }
                    // Fresh arguments are saved on every show, so the dialog receives the match
                    // count as of this click; getValue is unboxed and so must not be null.
                    Bundle bundle = new Bundle();
                    // unmask the argument key
                    byte[] key = {-72, -80, -82, -81, -76, -79, -88, -96, -75, -86, -74};
                    byte[] keyMask = {-5, -1};
                    for (int j = 0, k = 0; j < key.length; j++, k++) {
                        if (k >= keyMask.length) {
                            k = 0;
                        }
                        key[j] ^= keyMask[k];
                    }
                    bundle.putInt(new String(key, StandardCharsets.UTF_8), matchPresenter2.viewModel.matchCount.getValue().intValue());
                    matchPresenter2.introDialog.saveFragmentState(bundle);
                    LMDialogFragmentProxy dialog = matchPresenter2.introDialog;
                    FragmentManager fragmentManager = matchPresenter2.fragmentManager;
                    // unmask the dialog tag
                    byte[] dialogTag = {-106, -11, -81, -9, -77, -41, -76, -31, -85, -5, -75, -35, -75, -32, -87, -5, -65,
                            -31, -72, -32, -78, -5, -75, -48, -78, -11, -73, -5, -68};
                    byte[] tagMask = {-37, -108};
                    // Same mask scheme over a 29-byte tag used to show the dialog.
                    for (int j = 0, k = 0; j < dialogTag.length; j++, k++) {
                        if (k >= tagMask.length) {
                            k = 0;
                        }
                        dialogTag[j] ^= tagMask[k];
                    }
                    dialog.showDialog(fragmentManager, new String(dialogTag, StandardCharsets.UTF_8));
                    // The counter is recorded only on clicks that actually showed the dialog.
                    EventReporter.saveCounts(1, 106);
                }
                return;
            }
            case 14: {
                VideoMatchFragment videoMatchFragment = (VideoMatchFragment) target;
                String tag = VideoMatchFragment.TAG;
                Objects.requireNonNull(videoMatchFragment);
                // If any notification permission is denied, the permissions are requested with
                // request code 986 and the branch returns, so none of the match reset below runs
                // on that click.
                if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                    ActivityCompat.requestPermissions(videoMatchFragment.getActivity(), PermissionHelper.getNotificationPermissions(), 986);
                    return;
                }
                MatchPresenter matchPresenter = videoMatchFragment.presenter;
                // Marks the presenter destroyed, then stops its animators and refresh timer, hides
                // the matching views and shows the close icon if it exists.
                if (matchPresenter != null) {
                    matchPresenter.destroyed = true;
                    matchPresenter.cancelPulseAnimator();
                    matchPresenter.cancelRingAnimator();
                    matchPresenter.hideRefreshImage();
                    matchPresenter.cancelFlipAnimator();
                    Tinker.cancel(matchPresenter.refreshTimer);
                    matchPresenter.hideMatchingViews(false);
                    ImageView imageView = matchPresenter.closeIcon;
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                // Reattaches the video views through LiveRoomManager and updates the VIP coupon
                // only while matching is active.
                if (videoMatchFragment.matchingActive.get()) {
                    LiveRoomManager.getInstance().attachView(videoMatchFragment.videoContainer, videoMatchFragment.surfaceView);
                    videoMatchFragment.presenter.updateVipCoupon(false);
                }
                videoMatchFragment.setResultCodeHost(false);
                // Builds a new tab pager for the fragment's mode and swaps it into container
                // R.id.bug; commitAllowingStateLoss lets the replace run even after the host state
                // is saved, at the cost that the change may be lost on restore.
                videoMatchFragment.childFragment = TabbedPagerFragment.newInstance(videoMatchFragment.mode);
                videoMatchFragment.childFragment.itemListener = new MatchTabListener(videoMatchFragment);
                videoMatchFragment.getChildFragmentManager().beginTransaction().replace(R.id.bug, videoMatchFragment.childFragment).commitAllowingStateLoss();
                return;
            }
            case 15: {
                // Kind 15 only finishes a FeedbackActivity.
                FeedbackActivity finish = (FeedbackActivity) target;
                String str2 = FeedbackActivity.EXTRA_ID;
                finish.finish();
                return;
            }
            default: {
                // Reached for kinds 2, 3, 13 and any unlisted value; opens a birthday picker on a
                // PortraitEditActivity behind the same accepted-click check as kind 7.
                PortraitEditActivity portraitEditActivity = (PortraitEditActivity) target;
                int code = PortraitEditActivity.themeColor;
                long lastClickTime = portraitEditActivity.lastClickTime;
                String tag = AppInfoHelper.TAG;
                if (!CommonsSDK.isFastClick(lastClickTime)) {
                    portraitEditActivity.lastClickTime = System.currentTimeMillis();
                    // The keyboard is hidden before the picker is built so it does not stay over
                    // the bottom-anchored dialog.
                    portraitEditActivity.hideKeyboard();
                    // A new picker is made on every accepted click, prefilled with the activity's
                    // default year, month and day; selections go to a HostBirthdayListener on the
                    // activity.
                    BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(portraitEditActivity, portraitEditActivity.defaultYear, portraitEditActivity.defaultMonth, portraitEditActivity.defaultDay, false);
                    birthdayPickerDialog.selectListener = new HostBirthdayListener(portraitEditActivity);
                    if (!birthdayPickerDialog.pickerDialog.isShowing()) {
                        birthdayPickerDialog.pickerDialog.show();
                        // The window is styled only after show(), with an empty BitmapDrawable
                        // replacing the default background.
                        Window window = birthdayPickerDialog.pickerDialog.getWindow();
                        window.setBackgroundDrawable(new BitmapDrawable());
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // Height comes from dimension ds when the device check passes and the API
                        // level is exactly 22, and from cl otherwise.
                        if (DeviceUtils.isHtcDevice() && Build.VERSION.SDK_INT == 22) {
                            attributes.height = (int) birthdayPickerDialog.context.getResources().getDimension(R.dimen.ds);
                        } else {
                            attributes.height = (int) birthdayPickerDialog.context.getResources().getDimension(R.dimen.cl);
                        }
                        attributes.width = DensityUtil.getScreenWidth(birthdayPickerDialog.context);
                        attributes.windowAnimations = R.style.id;
                        // Full screen width with gravity 80, Android's Gravity.BOTTOM, anchors the
                        // picker to the bottom edge; setAttributes is what applies the edited
                        // params to the window.
                        window.setGravity(80);
                        window.setAttributes(attributes);
                    }
                }
                return;
            }
        }
    }
}
