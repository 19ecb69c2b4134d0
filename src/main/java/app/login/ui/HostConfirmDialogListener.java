/*
 * Confirm-dialog listener for the portrait edit screen. Confirming marks the host as submitting
 * and then calls submitInfo, while cancelling does nothing.
 */
package app.login.ui;

import app.portrait.PortraitEditActivity;

import com.lorvavan.videochat.dialog.MatchConfirmDiaog;

public class HostConfirmDialogListener implements MatchConfirmDiaog.ChoiceListener {
    public final PortraitEditActivity host;

    public HostConfirmDialogListener(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    @Override
    public void onConfirm() {
        this.host.isSubmitting = true;
        this.host.submitInfo();
    }

    @Override
    public void onCancel() {
    }
}
