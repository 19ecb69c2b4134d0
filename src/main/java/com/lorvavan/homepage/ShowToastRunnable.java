/*
 * Shows the string resource R.string.zn as a toast on the presenter's activity, and does nothing
 * when that activity is null, finishing or destroyed.
 */
package com.lorvavan.homepage;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;

public class ShowToastRunnable implements Runnable {
    public final MatchSignPresenter presenter;

    public ShowToastRunnable(MatchSignPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.activity == null || presenter.activity.isFinishing() || presenter.activity.isDestroyed()) {
            return;
        }

        ToastUtils.showToastRes(presenter.activity, R.string.zn, 0);
    }

}
