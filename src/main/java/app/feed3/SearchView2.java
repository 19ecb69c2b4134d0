/*
 * View side of a search: onSearchResult gets the load's refresh flag and the parsed page, and
 * onSearchFailed reports any result code other than 1; both run on the main thread.
 */
package app.feed3;

import app.base2.PresenterView;

public interface SearchView2 extends PresenterView {
    void onSearchResult(boolean refresh, SearchResult result);

    void onSearchFailed();
}
