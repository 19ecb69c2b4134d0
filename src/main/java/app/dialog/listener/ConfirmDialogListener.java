/*
 * Adapts a two-button dialog callback to a Boolean consumer, passing true when confirm is pressed;
 * only the confirm event is overridden here.
 */
package app.dialog.listener;

import androidx.core.util.Consumer;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;

public class ConfirmDialogListener extends TwoButtonWithTitleDialog.DialogCallback {

    public final Consumer<Boolean> callback;

    public ConfirmDialogListener(Consumer<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // A null consumer is allowed, and confirm is then ignored.
        if (callback != null) {
            callback.accept(Boolean.TRUE);
        }
    }
}
