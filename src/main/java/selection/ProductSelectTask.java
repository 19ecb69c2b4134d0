package selection;

import app.ui3.ParcelableRecord;

import recharge.RechargeFragment;

/**
 * Posted once the store's prices are in: selects the product the list marks as selected, as a tap
 * on it would (the hint under the list shows its count and price).
 */
public class ProductSelectTask implements Runnable {
    public final RechargeFragment fragment;
    public final ParcelableRecord product;

    public ProductSelectTask(RechargeFragment fragment, ParcelableRecord product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void run() {
        if (fragment.productAdapter == null) {
            return;
        }
        int index = fragment.productAdapter.items.indexOf(product);
        if (index >= 0) {
            fragment.selectListener.onItemClick(null, index);
        }
    }
}
