package app.recommend;

import android.view.View;

import app.ad.Offer;
import app.home3.HomeRecommendAdapter;

/** The action button of a recommended user: hands the entry to the list's action listener. */
public class ImageClickListener implements View.OnClickListener {
    public final HomeRecommendAdapter adapter;
    public final Offer offer;
    public final int position;

    public ImageClickListener(HomeRecommendAdapter adapter, Offer offer, int position) {
        this.adapter = adapter;
        this.offer = offer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, offer);
        }
    }
}
