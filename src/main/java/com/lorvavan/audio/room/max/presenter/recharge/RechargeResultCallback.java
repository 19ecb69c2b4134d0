/*
 * Turns recharge dialog outcomes into a boolean for the caller's consumer: true on any pay result
 * whatever its status, false on a pay error. A null consumer makes both callbacks do nothing, and
 * the presenter argument is not kept.
 */
package com.lorvavan.audio.room.max.presenter.recharge;

import androidx.core.util.Consumer;

import com.galvatix.money.BaseRechargeDialog;

public class RechargeResultCallback implements BaseRechargeDialog.RechargeCallback {
    public final Consumer callback;

    public RechargeResultCallback(LiveRechargePresenter presenter, Consumer consumer) {
        this.callback = consumer;
    }

    @Override
    public void onPayResult(int status, int payType, long productId) {
        if (callback != null) {
            callback.accept(true);
        }
    }

    @Override
    public void onPayError(String code, String errorMessage) {
        if (callback != null) {
            callback.accept(false);
        }
    }
}
