/*
 * Handles a click on the wallet banner by asking the pay manager to repair unfinished orders.
 * Unless the repair returns 0, it reports a failure through the presenter's pay callback. It acts
 * only when the presenter exists and its activity is alive, and does nothing if the presenter has
 * no pay processor.
 */
package app.recharge;

import android.view.View;

import com.galvatix.money.RechargePresenter;

import java.nio.charset.StandardCharsets;

import app.recharge2.WalletBannerFragment;

import app.pay.BasePayManager;

import app.payment2.PayResultHandler;

import app.payment.PayErrorHandler;

import paycore.ActivityResultCallback2;

import checks.Assert;

public class RechargeClickListener implements View.OnClickListener {

    public final WalletBannerFragment host;

    public RechargeClickListener(WalletBannerFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RechargePresenter presenter = host.presenter;
        if ((presenter != null) && presenter.isActivityAlive()) {
            BasePayManager payManager = presenter.payProcessor;
            if (payManager != null) {
                // A result of true with an empty message is posted before any repair is attempted.
                payManager.postResult(true, "");
                // flag stays -1 when there is no pay session or no uploader, so those cases also
                // reach the failure report below. Only a repair that returns 0 skips it.
                int flag = -1;
                PayResultHandler paySession = payManager.payFlowManager;
                if (paySession != null) {
                    ActivityResultCallback2 uploader = (ActivityResultCallback2) paySession.payContext;
                    if (uploader == null) {
                        // With no uploader, the session's callback, if there is one, receives a
                        // flow error with the fixed codes 130000 and 2310008.
                        PayErrorHandler paymentServer = (PayErrorHandler) paySession.callback;
                        if (paymentServer != null) {
                            paymentServer.onFlowError(
                                    130000,
                                    2310008,
                                    "repairUnFinishOrders error :basePayProcessMgr is null"
                            );
                        }
                    } else {
                        flag = uploader.repairUnFinishOrders(false);
                    }
                }
                if (flag != 0) {
                    Assert bundle = new Assert();
                    bundle.code = 1;
                    // The source name passed to onGiftSent is built by XOR with a repeating
                    // two-byte mask, and the Assert carries code 1.
                    byte[] sourceBytes = {30, -68, 24, -98, 9};
                    byte[] sourceMask = {109, -41};
                    for (int i = 0; i < sourceBytes.length; i++) {
                        sourceBytes[i] ^= sourceMask[i % sourceMask.length];
                    }
                    presenter.payCallback.onGiftSent(false, null, 1, new String(sourceBytes, StandardCharsets.UTF_8), bundle);
                }
            }
        }
    }
}
