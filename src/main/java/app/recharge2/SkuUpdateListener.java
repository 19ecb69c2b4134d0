/*
 * Reacts to the user info request only for event position 1 carrying a CommodityItem and ignores
 * all other events. The work is posted to the fragment's main-thread handler, so it runs on the
 * main thread, and it is dropped if onDestroy clears the handler first.
 */
package app.recharge2;

import commodity.CommodityItem;
import app.feed4.FeedLoader;
import app.util5.EventCallback;

/**
 * Stores the commodity delivered by the request and queries its product details.
 */
public class SkuUpdateListener implements EventCallback {
    public final RechargeFragment fragment;

    public SkuUpdateListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int position, Object payload) {
        if (position == 1 && payload instanceof CommodityItem) {
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommodityItem newConfig = (CommodityItem) payload;
                    fragment.pendingCommodity = newConfig;
                    // Writing the shared holder as well means a later RechargeFragment's onCreate
                    // finds this commodity and skips the server request.
                    FeedLoader.Holder.instance.config = newConfig;
                    fragment.queryProductDetails(new String[]{newConfig.sku});
                }
            });
        }
    }
}
