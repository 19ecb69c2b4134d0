/*
 * Posted to the main thread from the CheckInDialog callback in MatchSignPresenter. If the host
 * activity is still alive, it dismisses the dialog and then hands the chosen item to bindSignData
 * for display.
 */
package com.lorvavan.homepage;

import app.checkin.ListItem;

public class BindSignDataRunnable implements Runnable {
    public final MatchSignPresenter presenter;
    public final ListItem signData;

    public BindSignDataRunnable(MatchSignPresenter presenter, ListItem signData) {
        super();
        this.presenter = presenter;
        this.signData = signData;
    }

    @Override
    public void run() {
        if (presenter.activity == null || presenter.activity.isFinishing() || presenter.activity.isDestroyed()) {
            return;
        }

        if (presenter.signDialog != null) {
            presenter.signDialog.dismiss();
        }

        presenter.bindSignData(signData);
    }

}
