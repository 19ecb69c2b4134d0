package support;

import purchase.FlowCallback;
import purchase.PurchaseVerifier;
import recharge.RechargeFragment;

/** Has the recharge screen's server verify a store purchase (the order it was made for and the store's token). */
public class OrderFetcher implements PurchaseVerifier {
    public final RechargeFragment fragment;
    public final int kind;

    public OrderFetcher(RechargeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void verifyPurchase(String accountId, String receipt, FlowCallback callback) {
        RechargeFragment.verifyOrder(fragment, accountId, receipt, callback);
    }
}
