/*
 * Filters the country picker's list as the search text changes. An empty query shows the index bar
 * and clears the adapter's searching flag. A non-empty query hides the bar, logs a search event
 * the first time, and rebuilds filteredItems from items of view type 1 whose title or subtitle
 * contains the query, ignoring case. Submitting only reports the event as handled.
 */
package app.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;

import app.analytics3.ParcelWriter;
import app.login.CountryPickerActivity;
import index.IndexAdapter;
import index.IndexItem;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final CountryPickerActivity host;

    public SearchQueryListener(CountryPickerActivity host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (TextUtils.isEmpty(query)) {
            host.indexBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the bar's space in the layout.
            host.indexBar.setVisibility(View.INVISIBLE);

            // the search event is reported only once
            if (!host.loaded) {
                host.loaded = true;

                ParcelWriter.logEvent(1, 17, 0, "");
            }
        }

        IndexAdapter adapter = host.adapter;
        if (adapter != null) {
            // filteredItems is cleared and refilled under its own lock, so code that synchronizes
            // on the same list never sees it half built.
            synchronized (adapter.filteredItems) {
                if (query.isEmpty()) {
                    // Only the flag changes; filteredItems keeps the results of the last search.
                    adapter.searching = false;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.filteredItems.clear();

                    query = query.toLowerCase();
                    for (IndexItem result : adapter.items) {
                        if (result.viewType != 1) {
                            continue;
                        }

                        boolean added = false;
                        if (result.title.toLowerCase().contains(query)) {
                            adapter.filteredItems.add(result);
                            added = true;
                        }

                        // The added flag keeps an item whose title and subtitle both match from
                        // being added twice.
                        if (!added && result.subtitle.toLowerCase().contains(query)) {
                            adapter.filteredItems.add(result);
                        }
                    }

                    adapter.searching = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        return true;
    }
}
