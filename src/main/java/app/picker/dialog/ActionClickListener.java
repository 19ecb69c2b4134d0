/*
 * Serves six unrelated click targets with one listener class, chosen by kind: dismissing a dialog,
 * routing a fold-menu item to its button presenter, inviting a message-flow user to a beam,
 * playing a gift animation in a chat, binding report handling, and opening a profile from a
 * relation card. The two untyped fields carry the objects each branch needs and are cast back in
 * onClick. The creator must pass types that match the kind; a mismatch fails with
 * ClassCastException only when the view is clicked.
 */
package app.picker.dialog;

import android.content.Context;
import android.view.View;

import app.room.beam.AudioBeamHost;
import app.room.bottombutton.ButtonPresenter;
import app.bridge2.AppBridge;
import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterChatActivity;
import app.report.ui.ReportRequest.ReportType;
import app.crush.CrushProfile;
import foldbutton.FoldButtonItem;
import foldbutton.FoldDialogCallback;
import app.context.AppGlobals;
import s0.ConsumerTokenHandler;
import room.messageflow.view.MessageFlowFragment;
import app.imageload2.Metrics;
import app.modules.ModuleHostDelegate;
import app.feed.ProfileActivity;
import util.AppUtils;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog.MoreAdapter;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog.MoreDialog;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowBaseViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.view.chat.viewholder.ChatGiftViewHolder;
import com.lorvavan.letter.view.chat.viewholder.VideoOtherCallViewHolder;
import com.lorvavan.live.R;
import com.lorvavan.user.relation.holder.CrushURelationViewHolder;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Values 0 to 4 pick a branch; any other value falls to the relation-card branch.
     */
    public final int kind;

    public final java.lang.Object first;
    public final java.lang.Object second;

    public ActionClickListener(java.lang.Object first, java.lang.Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0:
                // Only the dialog is acted on; the second object is only null-checked.
                LMDialogFragmentProxy dialog = (LMDialogFragmentProxy) this.first;
                AppUtils holder = (AppUtils) this.second;
                Objects.requireNonNull(dialog);
                Objects.requireNonNull(holder);
                dialog.dismiss();
                return;
            case 1:
                MoreAdapter adapter = (MoreAdapter) this.first;
                FoldButtonItem item = (FoldButtonItem) this.second;
                // A null listener makes the click a no-op; a non-null one is cast to
                // FoldDialogCallback, so it must be of that type.
                MoreDialog.MoreDialogListener listener = adapter.listener;
                if (listener != null) {
                    FoldDialogCallback foldCallback = (FoldDialogCallback) listener;
                    // Presenters are looked up by the item's type; a type with no presenter does
                    // nothing.
                    ButtonPresenter presenter = foldCallback.owner.manager.presenters.get(item.type);
                    if (presenter != null) {
                        presenter.onButtonClick();
                        // The more-dialog is closed only for special buttons and only if it
                        // exists; other buttons leave it open after handling the click.
                        if (foldCallback.owner.moreDialog != null && presenter.isSpecialButton()) {
                            foldCallback.owner.moreDialog.dismiss();
                        }
                    }
                }
                return;
            case 2:
                MessageFlowBaseViewHolder viewHolder = (MessageFlowChatViewHolder) this.first;
                JoinChatRoomMsgContent chatMessage = (JoinChatRoomMsgContent) this.second;
                final int UNSET = MessageFlowChatViewHolder.UNSET;
                // The holder's list click listener must be the MessageFlowFragment, which ties
                // this branch to that host.
                MessageFlowFragment fragment = ((MessageFlowFragment) viewHolder.mOnListClickListener);
                ModuleHostDelegate delegate = fragment.presenter;
                if (delegate != null) {
                    // The click is reported before the seat check, so it is counted even when no
                    // beam is opened.
                    RoomOperatePoint.report(delegate.getRoomConfig(), RoomOperatePoint.RoomOperateType.Message_Flow_Invite_Button_Click);
                    AudioBeamHost host = fragment.presenter.getSeatManager();
                    if (host != null) {
                        // If the user already has a beam, a toast is shown instead of opening
                        // another one.
                        if (host.hasBeamFor(chatMessage.getUid())) {
                            fragment.showToast(R.string.db);
                        } else {
                            // The message content is converted first, and the fragment is wrapped
                            // as the handler for the result.
                            host.openBeamFor(JoinChatRoomMsgContent.parse(chatMessage), new ConsumerTokenHandler(fragment));
                        }
                    }
                }
                return;
            case 3:
                ChatGiftViewHolder viewHolder1 = (ChatGiftViewHolder) this.first;
                RongMessageJson.ShareInfo shareInfo = (RongMessageJson.ShareInfo) this.second;
                androidx.constraintlayout.core.state.a_2 layoutState = viewHolder1.layoutState;
                // With no layout state the click does nothing; otherwise the clicked gift's share
                // image is handed to playGiftAnimation.
                if (layoutState != null) {
                    String effectUrl2 = shareInfo.shareImage;
                    ((LetterChatActivity) layoutState.n).playGiftAnimation(effectUrl2);
                }
                return;
            case 4:
                VideoOtherCallViewHolder holder1 = (VideoOtherCallViewHolder) this.first;
                ChatMessage chatMessage3 = (ChatMessage) this.second;

                {
                    ChatAdapter.bindReportClick(chatMessage3, holder1.avatarView);
                }
                return;
            default:
                CrushURelationViewHolder relationViewHolder = (CrushURelationViewHolder) this.first;
                CrushProfile crushProfile = (CrushProfile) this.second;

                {
                    Objects.requireNonNull(relationViewHolder);
                    Context context = view.getContext();
                    // The return value is discarded.
                    ReportType.OTHER_ROOM.getValue();
                    Objects.requireNonNull((AppBridge) AppGlobals.settings);
                    ProfileActivity.openProfile(3, context, crushProfile.nickname);
                    // Relation types 1, 2 and 3 are reported as 3, 4 and 5; anything else as 0.
                    int what = 0;
                    int position = relationViewHolder.position;
                    if (position == 1) {
                        what = 3;
                    } else if (position == 2) {
                        what = 4;
                    } else if (position == 3) {
                        what = 5;
                    }
                    // Sent after the profile is opened, with the mapped relation value, the
                    // nickname and the height.
                    Metrics.report(2, what, crushProfile.nickname, crushProfile.height);

                }
                return;

        }
    }

}
