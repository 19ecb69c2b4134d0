/*
 * Handles events from the recommendation list. An anchor-position event records a count and shows
 * a highlight over the given rect. A tap on an item picks one of three actions from the tapped
 * offer.
 */
package app.home3;

import android.graphics.RectF;

import app.exposure.EventReporter;

import app.ad.Offer;

public class CropListener implements HomeRecommendAdapter.ItemActionListener {

    public final RecommendFragment fragment;

    public CropListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnchorPositioned(RectF rect) {
        EventReporter.saveCounts(6, 419);
        RecommendFragment.showHighlight(fragment, rect);
    }

    @Override
    public void onItemClick(int position, Offer offer) {
        // The TAG product is checked first, so that entry opens NoPermissionActivity and never
        // reaches the active or inactive split. An active offer opens a chat, and an inactive one
        // gets sendSayHi at its position.
        if (Offer.TAG.equals(offer.productId)) {
            EventReporter.saveCounts(6, 420);
            NoPermissionActivity.start(fragment.activity, false);
        } else if (offer.isActive()) {
            RecommendFragment.openChat(fragment, fragment.activity, offer);
        } else {
            RecommendFragment.sendSayHi(fragment, position, offer);
        }
    }
}
