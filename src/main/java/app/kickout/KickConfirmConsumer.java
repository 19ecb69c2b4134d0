/*
 * Called with a user picked from the kick-out list, it opens a two-button confirmation dialog
 * whose KickUserConfirm callback carries that user. The dialog is shown through the list dialog's
 * child fragment manager.
 */
package app.kickout;

import android.os.Bundle;

import androidx.core.util.Consumer;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;
import com.lorvavan.live.R;

import app.resource.ResourceHelper;

public class KickConfirmConsumer implements Consumer<KickOutUser> {

    public final KickOutListDialog dialog;

    public KickConfirmConsumer(KickOutListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(KickOutUser item) {
        String ensureString = ResourceHelper.getInstance().getString(R.string.bnc);
        KickUserConfirm callback = new KickUserConfirm(this, item);
        TwoButtonWithTitleDialog.Param param = new TwoButtonWithTitleDialog.Param();
        param.title = ensureString;
        // Only the title is filled in, from a string resource; the content and both button texts
        // are null.
        param.content = null;
        param.firstButtonContent = null;
        param.secondButtonContent = null;
        TwoButtonWithTitleDialog confirm = new TwoButtonWithTitleDialog();
        Bundle bundle = new Bundle();
        // Param goes into the Bundle under ARG_PARAM, which requires it to be Serializable.
        bundle.putSerializable(TwoButtonWithTitleDialog.ARG_PARAM, param);
        confirm.saveFragmentState(bundle);
        // The callback is set directly on the dialog and is not part of the bundle.
        confirm.callback = callback;
        confirm.showDialog(dialog.getChildManager(), "");
    }
}
