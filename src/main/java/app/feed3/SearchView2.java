package app.feed3;

import app.base2.PresenterView;

public interface SearchView2 extends PresenterView {
    void onResult(boolean refresh, SearchResult result);

    void onEmpty();
}
