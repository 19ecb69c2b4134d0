/*
 * Serves many views with one click listener. The type given at construction picks a branch in
 * onClick, which casts target to that branch's class, so type and target must be paired or the
 * click throws a ClassCastException. Types 0 to 9 each have their own branch, and any other value
 * falls to the default, which refreshes wallet commodities. The branches dismiss dialogs, report
 * metrics, open pages, submit selected tags, set star ratings, finish an activity or run a panel
 * animation.
 */
package app.bridge;

import android.app.Activity;
import android.view.View;

import app.channel.RatingStarBar;
import app.chat.letter.ChatInputBar;
import app.exposure.EventReporter;
import app.gift.callback.MultiEventHandler;
import app.home3.VideoMatchFragment;
import app.imageload2.Metrics;
import app.login.HomeActivity;
import app.model9.IntBox;
import app.net.request.HttpHelper;
import app.net.request.TagSelectActivity;
import app.recharge2.WalletBannerFragment;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.web.RoomWebLinks;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog2;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleContentDialog;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.match.dialog.MatchProhibitedBehaviorDialog;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import selvavan.PermissionDialogListener;

import app.bridge2.PermissionHelper;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the onClick branch and stays fixed for the object's life.
     */
    public final int type;
    public final Object target;

    public ClickDispatcher(Object obj, int i10) {
        this.type = i10;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                Metrics.track(7, ((ChatInputBar) target).from);
                return;
            }
            case 1: {
                OneButtonWithTitleContentDialog2 oneButtonWithTitleContentDialog2 = (OneButtonWithTitleContentDialog2) target;
                OneButtonWithTitleContentDialog2.Callback2 onItemClickListener = oneButtonWithTitleContentDialog2.listener;
                if (onItemClickListener != null) {
                    // The app's settings open (request code 4) before the dialog closes. The
                    // cast requires the listener to be a PermissionDialogListener.
                    PermissionHelper.openAppSettings(((PermissionDialogListener) onItemClickListener).control.activity, 4);
                }
                // The dialog closes whether or not a listener was set.
                oneButtonWithTitleContentDialog2.dismiss();
                return;
            }
            case 2: {
                ((TwoButtonWithTitleContentDialog) target).dismiss();
                return;
            }
            case 3: {
                ((RoomFollowListDialog) target).dismiss();
                return;
            }
            case 4: {
                GiftPanelFragment giftPanelFragment = (GiftPanelFragment) target;
                RoomWebLinks.openH5Page(giftPanelFragment.getActivity(), giftPanelFragment.roomData, 6);
                // The page is opened with roomData first, and only then does clearState run.
                giftPanelFragment.clearState();
                return;
            }
            case 5: {
                MatchProhibitedBehaviorDialog matchProhibitedBehaviorDialog = (MatchProhibitedBehaviorDialog) target;
                matchProhibitedBehaviorDialog.dismiss();
                // The dialog is dismissed and the counts saved before anything is posted. The
                // IntBox event goes out only when a listener is set.
                EventReporter.saveCounts(2, 102);
                if (matchProhibitedBehaviorDialog.listener != null) {
                    app.event.EventBus.getDefault().post(new IntBox());
                    return;
                }
                return;
            }
            case 6: {
                TagSelectActivity tagSelectActivity = (TagSelectActivity) target;
                tagSelectActivity.showTip();
                RoomBean parseCount = SessionManager.instance.getSession();
                // The selected tags are written into the session bean before it is submitted, so
                // the session holds them whatever the request's outcome.
                parseCount.tagList = tagSelectActivity.selectedTags;
                // XOR-decode the request argument
                byte[] bytes = {93};
                byte[] key = {111, -102};
                int i = 0;
                int j = 0;
                // The key index wraps back to 0 after 2, so the two-byte key repeats over the
                // data, and the bound of 1 is the data length.
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The decoded bytes become the request argument as a UTF-8 string, and the reply
                // goes to a MultiEventHandler that holds the activity and the session.
                HttpHelper.submitRequest(parseCount, "", new String(bytes, charset), new MultiEventHandler(tagSelectActivity, parseCount, 3));
                return;
            }
            case 7: {
                RatingStarBar ratingStarBar = (RatingStarBar) target;
                if (ratingStarBar.isIndicator) {
                    // The star value is the tapped child's index plus one, e.g. the third star
                    // (index 2) gives 3.0, and the listener receives that same value.
                    ratingStarBar.setStar(ratingStarBar.indexOfChild(view) + 1.0f);
                    RatingStarBar.OnRatingChangeListener listener = ratingStarBar.listener;
                    if (listener != null) {
                        float rating = ratingStarBar.indexOfChild(view) + 1.0f;
                        ((com.facebook.login.d_2) listener).d(rating);
                    }
                    return;
                } else {
                    ratingStarBar.setStar(ratingStarBar.indexOfChild(view) + 1.0f);
                    RatingStarBar.OnRatingChangeListener listener = ratingStarBar.listener;
                    if (listener != null) {
                        float rating = ratingStarBar.indexOfChild(view) + 1.0f;
                        ((com.facebook.login.d_2) listener).d(rating);
                    }
                    return;
                }
            }
            case 8: {
                BaseFra baseFra = (VideoMatchFragment) target;
                Activity activity = baseFra.activity;
                // The activity is finished only when the fragment still holds one.
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 9: {
                HomeActivity homeActivity = (HomeActivity) target;
                // 0 is View.VISIBLE. Both panels are shown before the slide back to the right
                // panel starts.
                homeActivity.rightPanel.setVisibility(0);
                homeActivity.leftPanel.setVisibility(0);
                homeActivity.slideOutAnimator.start();
                return;
            }
            default: {
                ((WalletBannerFragment) target).presenter.refreshCommodities(true);
                return;
            }
        }
    }
}
