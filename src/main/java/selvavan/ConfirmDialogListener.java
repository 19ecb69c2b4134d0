/*
 * Turns a two-button dialog's confirm press into Boolean.TRUE for the given Consumer; the other
 * buttons keep the base callback behaviour.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;

public class ConfirmDialogListener extends TwoButtonWithTitleDialog.DialogCallback {
    public final Consumer callback;

    public ConfirmDialogListener(
            BaseViewAudioSelvaVan control, Consumer cb) {
        this.callback = cb;
    }

    @Override
    public void onConfirm() {
        // A null consumer makes the confirm press do nothing.
        if (callback != null) {
            callback.accept(Boolean.TRUE);
        }
    }
}
