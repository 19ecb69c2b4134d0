/*
 * Redraws a banner indicator's dots after each full data change reported by the observed
 * RecyclerView adapter, letting the base observer run first.
 */
package app.invite2;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BannerIndicator;

public class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BannerIndicator owner;

    public AdapterChangeObserver(BannerIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.refreshDots();
    }
}
