package app.recharge2;

import app.listener.CommodityClickListener;

import commodity.CommodityItem;

/**
 * The recharge page's commodity click listener: CommodityAdapter reaches the page (its SKU details)
 * through outer, and hands each tapped commodity to onItemClick.
 */
public abstract class ShopActionListener implements CommodityClickListener {

    public final RechargeFragment outer;

    public ShopActionListener(RechargeFragment outer) {
        this.outer = outer;
    }

    public final void onCommodityClick(CommodityItem commodity) {
        onItemClick(commodity);
    }
}
