package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.banner2.IndicatorView;

/** Rebuilds the banner's indicator dots whenever the banner's items change. */
public class IndicatorDataObserver extends RecyclerView.AdapterDataObserver {
    public final IndicatorView indicatorView;

    public IndicatorDataObserver(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void onChanged() {
        indicatorView.rebuildDots();
    }
}
