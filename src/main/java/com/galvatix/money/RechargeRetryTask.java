/*
 * Sends a progress update to the presenter's pay result listener. It passes the stored error code,
 * the selected order's productId parsed as an int, and the current session's createTime.
 */
package com.galvatix.money;

import app.session4.SessionManager;

public class RechargeRetryTask implements Runnable {

    public final RechargePresenter.RechargePresenterRef owner;
    public final int errorCode;

    public RechargeRetryTask(RechargePresenter.RechargePresenterRef r, int errCode) {
        this.owner = r;
        this.errorCode = errCode;
    }

    @Override
    public void run() {
        owner.presenter.payResultListener
                .onProgress(errorCode, Integer.parseInt(owner.presenter.selectedOrder.productId), SessionManager.instance.getSession().createTime);
    }
}
