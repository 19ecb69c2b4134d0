package app.listener;

import commodity.CommodityItem;

/** Told when the user taps a commodity of the recharge list. */
public interface CommodityClickListener {
    void onItemClick(CommodityItem commodity);
}
