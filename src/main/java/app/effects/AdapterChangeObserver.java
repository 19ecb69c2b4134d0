/*
 * Keeps a BannerIndicator's dots in step with a RecyclerView adapter by redrawing them on each
 * full data-change notification; item-range notifications are not overridden.
 */
package app.effects;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.tabs.BannerIndicator;

public class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BannerIndicator adapter;

    public AdapterChangeObserver(BannerIndicator adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        adapter.refreshDots();
    }
}
