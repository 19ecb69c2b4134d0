/*
 * Refreshes the recharge grid when run. It turns on edge spacing in the fragment's grid decoration
 * and, if both the adapter and a pending commodity exist, makes that commodity the adapter's
 * header. Each step is skipped when its field is null.
 */
package app.recharge;

import com.galvatix.money.adapter.CommodityAdapter;
import com.lorvavan.common.run.GridSpaceItemDecoration;

import app.recharge2.RechargeFragment;

import commodity.CommodityItem;

public class DecorationRefreshRunnable implements Runnable {

    public final RechargeFragment owner;

    public DecorationRefreshRunnable(RechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GridSpaceItemDecoration spaceItemDecoration = owner.gridDecoration;
        if (spaceItemDecoration != null) {
            spaceItemDecoration.includeEdge = true;
        }

        CommodityAdapter adapter = owner.adapter;
        if (adapter != null) {
            CommodityItem item = owner.pendingCommodity;
            if (item != null) {
                adapter.setHeader(item);
            }
        }
    }
}
