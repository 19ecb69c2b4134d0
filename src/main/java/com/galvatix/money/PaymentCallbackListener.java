/*
 * Turns an event into work posted on the presenter's handler, and that work ends by running the
 * supplied callback. Nothing happens when the presenter reports its activity is not alive. A
 * code-1 event carrying a RoomBean posts only when the room's userId equals the current session
 * id. In that case the session update time is first taken from the room, and the posted work calls
 * onRetry on the pay result listener before the callback.
 */
package com.galvatix.money;

import app.util5.EventCallback;

import app.session4.RoomBean;
import app.session4.SessionManager;

public class PaymentCallbackListener implements EventCallback {

    public final RechargePresenter presenter;
    public final Runnable callback;

    public PaymentCallbackListener(RechargePresenter r, Runnable callback) {
        this.presenter = r;
        this.callback = callback;
    }

    @Override
    public void onEvent(int eventCode, Object obj) {
        String tag = RechargePresenter.logTag;
        boolean isActivityAlive = presenter.isActivityAlive();

        // This check comes before any session update, so a dead activity also leaves
        // SessionManager untouched.
        if (!isActivityAlive) {
            return;
        }
        if (eventCode == 1) {
            if (obj instanceof RoomBean) {
                RoomBean room = (RoomBean) obj;
                // A RoomBean for another user falls out of every branch without posting, so the
                // callback is not run for it.
                if (SessionManager.instance.getSessionId().equals(room.userId)) {
                    SessionManager.instance.setUpdateTime(room.createTime);
                    presenter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter.payResultListener != null) {
                                presenter.payResultListener.onRetry();
                            }
                            callback.run();
                        }
                    });
                    return;
                }
            } else {
                // A code-1 event whose payload is not a RoomBean still runs the callback, but with
                // no session update and no onRetry.
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                });
            }
        } else {
            presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.run();
                }
            });
            return;
        }
    }
}
