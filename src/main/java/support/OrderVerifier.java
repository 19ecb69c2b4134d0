package support;

import purchase.FlowCallback;
import purchase.PurchaseLauncher;
import recharge.RechargeFragment;

/** Asks the recharge screen's server for the order (account id) a store purchase of the product is made under. */
public class OrderVerifier implements PurchaseLauncher {
    public final RechargeFragment fragment;
    public final int kind;

    public OrderVerifier(RechargeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void sendRequest(String productId, FlowCallback callback) {
        RechargeFragment.fetchOrder(fragment, productId, callback);
    }
}
