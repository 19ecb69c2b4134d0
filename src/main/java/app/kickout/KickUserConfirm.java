/*
 * Confirm handler for the kick-out confirmation dialog. On confirm, it sends a kick request for
 * the chosen user in the list dialog's room, with a KickOutReasonCallback tied to the view model
 * and that user id. If the list dialog has no view model, confirming does nothing.
 */
package app.kickout;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutReasonCallback;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutViewModel;
import com.lorvavan.common.http.HttpManager;

import api.task.CodeTask;

public class KickUserConfirm extends TwoButtonWithTitleDialog.DialogCallback {

    public final KickConfirmConsumer outer;
    public final KickOutUser item;

    public KickUserConfirm(KickConfirmConsumer outer, KickOutUser item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        KickOutListDialog dialog = outer.dialog;
        KickOutViewModel viewModel = dialog.viewModel;
        if (viewModel != null) {
            String roomId = dialog.roomId;
            String userId = item.userId;
            // The same user id goes to both the request and the callback, so the callback gets the
            // id the request was sent for.
            CodeTask task = new CodeTask(roomId, userId, new KickOutReasonCallback(viewModel, userId));
            HttpManager.getInstance().send(task);
        }
    }
}
