/*
 * Clears the presenter's rechargeDialog field when the recharge dialog is dismissed, so later
 * activity results are no longer forwarded to that dialog.
 */
package com.lorvavan.audio.room.max.presenter.recharge;

import android.content.DialogInterface;

public class RechargeDismissListener implements DialogInterface.OnDismissListener {
    public final LiveRechargePresenter presenter;

    public RechargeDismissListener(LiveRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.rechargeDialog = null;
    }
}
