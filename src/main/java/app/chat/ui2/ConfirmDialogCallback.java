/*
 * Choice listener for a match-confirm dialog: confirming may close the presenter's page, and
 * cancelling does nothing.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;

import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.videochat.dialog.MatchConfirmDiaog;

public class ConfirmDialogCallback implements MatchConfirmDiaog.ChoiceListener {

    public final ChatRoomPresenter owner;

    public ConfirmDialogCallback(ChatRoomPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        BaseFra baseFra = this.owner.childFragment;
        // Finishes the page when there is no child fragment, or when the child fragment reports it
        // cannot swipe back; otherwise confirm leaves the page open.
        if (baseFra == null || !baseFra.canSwipeBack()) {
            this.owner.finishPage();
        }
    }
}
