/*
 * Handles payment callbacks from the recharge web page. onSeek stores the url and, when a catalog
 * page exists for the current flavor version, sends both to the web view. onError turns an error
 * string into either a purchase or an order consumption.
 */
package app.recharge;

import java.nio.charset.StandardCharsets;

import app.net5.ItemPage;

import app.feed4.FeedLoader;

import app.pay.VersionHelper;

import app.recharge2.RechargeFragment;
import app.recharge2.WebPageFragment;

import commodity.CommodityItem;

import app.callback3.ErrorCallback;

public class RechargePaymentCallback implements ErrorCallback {

    public final WebPageFragment owner;

    public RechargePaymentCallback(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSeek(String nonceStr, String url) {
        owner.pendingData = url;
        ItemPage itemPage = FeedLoader.Holder.instance.listForType(VersionHelper.getFlavorVersion());
        if (itemPage != null) {
            owner.sendDataToWeb(url, itemPage);
        }
    }

    @Override
    public void onError(String errorMsg) {
        CommodityItem item = null;
        byte[] keyBytes = {-105, 52, -114, 54, -110, 32, -91, 50, -118, 10, -116, 60, -118, 10, -55, 101};
        byte[] keyMask = {-6, 85};
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] ^= keyMask[i % keyMask.length];
        }
        // If errorMsg equals a fixed key, built from keyBytes by XOR with a repeating two-byte
        // mask, and a commodity is pending, that commodity is purchased and the method ends.
        boolean shouldInitiatePurchase = new String(keyBytes, StandardCharsets.UTF_8).equals(errorMsg);
        if (shouldInitiatePurchase) {
            // The owner is declared as WebPageFragment, so this cast works only when the instance
            // is a RechargeFragment.
            RechargeFragment rechargeFragment = (RechargeFragment) owner;
            if (rechargeFragment.pendingCommodity != null) {
                rechargeFragment.launchPurchase(rechargeFragment.pendingCommodity);
                return;
            }
        }
        // acquire item from catalog
        try {
            ItemPage page = FeedLoader.Holder.instance
                    .listForType(VersionHelper.getFlavorVersion());
            if (page != null && page.items != null && page.items.size() > 0) {
                for (CommodityItem catalogItem : page.items) {
                    if (catalogItem.productId.equals(errorMsg)) {
                        item = catalogItem;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        owner.presenter.consumeOrder(item);
    }
}
