/*
 * Opens a profile when a search result row is tapped: onClick passes 11, the adapter's activity
 * and the offer's productId to ProfileActivity.openProfile.
 */
package match.search;

import android.view.View;

import app.ad.Offer;
import app.feed.ProfileActivity;

public class MatchItemClickListener implements View.OnClickListener {

    public final MatchSearchAdapter adapter;
    public final Offer item;

    public MatchItemClickListener(MatchSearchAdapter adapter, Offer item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.openProfile(11, adapter.activity, item.productId);
    }
}
