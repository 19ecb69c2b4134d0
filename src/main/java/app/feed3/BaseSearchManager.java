/*
 * Presenter contract for SearchView2 searches: start a page load, and report whether more pages
 * may be loaded.
 */
package app.feed3;

import app.base2.BasePresenter;

public abstract class BaseSearchManager extends BasePresenter<SearchView2> {

    public abstract void load(boolean refresh, String key, int page, int type);

    public abstract boolean isLoading();
}
