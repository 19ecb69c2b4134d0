/*
 * Forwards the button click of the one-button result dialog to the owning fragment's
 * RechargeListener, doing nothing when no listener is set.
 */
package app.recharge2;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog;

public class DialogDismissListener extends OneButtonWithTitleContentDialog.Callback2 {

    public final RechargeFragment fragment;

    public DialogDismissListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick() {
        if (fragment.listener != null) {
            fragment.listener.onDismiss();
        }
    }
}
