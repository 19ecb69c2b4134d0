/*
 * Passes recharge fragment callbacks on to the listener stored in a PageLauncher, and only when
 * that listener is an EventListener2; other listener types receive nothing. Dismissal becomes
 * onCancel, a purchase error becomes onError and a successful purchase becomes onProgress.
 */
package app.bridge2;

import app.events2.EventListener2;
import app.recharge2.RechargeFragment;

public class ForwardingListener implements RechargeFragment.RechargeListener {
    public final PageLauncher pageLauncher;

    public ForwardingListener(PageLauncher pageLauncher) {
        this.pageLauncher = pageLauncher;
    }

    @Override
    public void onDismiss() {
        Object listener = this.pageLauncher.listener;
        if (listener instanceof EventListener2) {
            ((EventListener2) listener).onCancel();
        }
    }

    @Override
    public void onPurchaseError(int code, String message) {
        Object listener = this.pageLauncher.listener;
        if (listener instanceof EventListener2) {
            ((EventListener2) listener).onError(code, message);
        }
    }

    /**
     * The purchase type is dropped, and only code and value reach onProgress.
     */
    @Override
    public void onPurchaseSuccess(int type, int code, long value) {
        Object listener = this.pageLauncher.listener;
        if (listener instanceof EventListener2) {
            ((EventListener2) listener).onProgress(code, value);
        }
    }
}
