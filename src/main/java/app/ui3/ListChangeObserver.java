/*
 * Adapter observer that redraws the banner indicator's dots when the adapter reports a full data
 * change. Only onChanged is overridden, so item-range notifications leave the dots as they are.
 */
package app.ui3;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerIndicatorView;

public class ListChangeObserver extends RecyclerView.AdapterDataObserver {
    public final BannerIndicatorView callback;

    public ListChangeObserver(BannerIndicatorView bannerIndicator){
        this.callback = bannerIndicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        callback.updateDots();
    }

}
