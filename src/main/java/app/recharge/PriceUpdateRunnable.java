/*
 * Applies a billing price to the recharge screen. It copies the SkuDetails price into the
 * fragment's pending commodity, enables edge spacing on the grid decoration, and pushes the
 * pending commodity to the adapter as its header. The price copy and the decoration step are each
 * skipped when their field is null.
 */
package app.recharge;

import com.android.billingclient.api.SkuDetails;
import com.galvatix.money.adapter.CommodityAdapter;
import com.lorvavan.common.run.GridSpaceItemDecoration;

import app.recharge2.RechargeFragment;

import commodity.CommodityItem;

public class PriceUpdateRunnable implements Runnable {

    public final RechargeFragment owner;
    public final SkuDetails details;

    public PriceUpdateRunnable(RechargeFragment owner, SkuDetails details) {
        this.owner = owner;
        this.details = details;
    }

    @Override
    public void run() {
        RechargeFragment fragment = owner;
        SkuDetails detail = details;

        CommodityItem item;
        if ((item = fragment.pendingCommodity) != null) {
            item.price = detail.getPrice();
        }

        GridSpaceItemDecoration spaceItemDecoration = fragment.gridDecoration;
        if (spaceItemDecoration != null) {
            spaceItemDecoration.includeEdge = true;
        }

        CommodityAdapter adapter = fragment.adapter;
        if (adapter != null) {
            // Unlike DecorationRefreshRunnable, the header is set here even when pendingCommodity
            // is null.
            adapter.setHeader(fragment.pendingCommodity);
        }
    }
}
