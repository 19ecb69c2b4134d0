/*
 * Wraps a GiftPanelFragment so that GiftTabFragment can reach the panel through the empty
 * GiftPanelHost interface, which the tab casts back to this class.
 */
package com.lorvavan.audio.room.max.presenter.gift;

public class GiftPanelHostImpl implements GiftTabFragment.GiftPanelHost {

    public final GiftPanelFragment panelFragment;

    public GiftPanelHostImpl(GiftPanelFragment panelFragment) {
        this.panelFragment = panelFragment;
    }
}
