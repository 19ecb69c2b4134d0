/*
 * Handles code-1 events that carry a RoomBean for the current session's user; all other events are
 * ignored. For such an event the session update time is set at once from the room's createTime. A
 * task is then posted to the presenter's handler, and that task calls onRetry on the pay result
 * listener.
 */
package com.galvatix.money;

import app.util5.EventCallback;

import app.session4.RoomBean;
import app.session4.SessionManager;

public class PaymentEventListener implements EventCallback {

    public final RechargePresenter presenter;

    public PaymentEventListener(RechargePresenter r) {
        this.presenter = r;
    }

    @Override
    public void onEvent(int eventCode, Object obj) {
        if (eventCode == 1 && (obj instanceof RoomBean)) {
            RoomBean room = (RoomBean) obj;
            if (SessionManager.instance.getSessionId().equals(room.userId)) {
                SessionManager.instance.setUpdateTime(room.createTime);
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String tag = RechargePresenter.logTag;
                        // The liveness check runs when the posted task executes, not when the
                        // event arrives, so a page closed in between gets no onRetry.
                        boolean isActivityAlive = presenter.isActivityAlive();

                        if (isActivityAlive && presenter.payResultListener != null) {
                            presenter.payResultListener.onRetry();
                        }

                    }
                });
            }
        }
    }
}
