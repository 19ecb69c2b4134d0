/*
 * Adapts the fragment's RechargeListener events to the dialog's pay callbacks and closes the
 * dialog on dismiss. A callback or activity that is absent at event time is skipped rather than
 * failing.
 */
package app.recharge2;

import com.galvatix.money.BaseRechargeDialog;

public class DialogRechargeListener implements RechargeFragment.RechargeListener {

    public final RechargeDialog dialog;

    public DialogRechargeListener(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPurchaseSuccess(int code, int merchIndex, long productId) {
        BaseRechargeDialog.RechargeCallback callback = dialog.callback;
        if (callback != null) {
            callback.onPayResult(code, merchIndex, productId);
        }
    }

    @Override
    public void onPurchaseError(int code, String errorMsg) {
        BaseRechargeDialog.RechargeCallback callback = dialog.callback;
        if (callback != null) {
            // The numeric code is turned into a String by concatenation, e.g. 3 becomes "3",
            // because the dialog callback takes a string code.
            callback.onPayError(code + "", errorMsg);
        }
    }

    @Override
    public void onDismiss() {
        // The dialog is dismissed only while its host activity exists and is neither finishing nor
        // destroyed, so a late dismiss event after the screen has gone does nothing.
        if (dialog.activity != null && !dialog.activity.isFinishing() && !dialog.activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
