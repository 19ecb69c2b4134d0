/*
 * Base fragment for the search result tabs. Its constructor creates a SearchManagerImpl presenter
 * and registers with the host dispatcher, and onDetach unregisters it. Two events trigger a load:
 * a text event, which only counts when the page is visible and the subclass opts in through
 * isHeaderEnabled, and becoming visible, which first resets paging to the first page. Each load
 * sends the shared keyword, page, first-page flag and tabType to the presenter, and subclasses
 * render the result.
 */
package app.search.ui;

import app.image.ImageLoadInfo;

import com.lorvavan.audio.common.mvp.BasePresenterFra;

import java.util.Objects;

import app.base3.ListenerAdapter;

import app.feed3.BaseSearchManager;
import app.feed3.SearchManagerImpl;
import app.feed3.SearchView2;
import app.feed3.TextCallback;

public abstract class BaseSearchFra extends BasePresenterFra<BaseSearchManager>
        implements TextCallback, SearchView2 {

    public ImageLoadInfo hostContext;
    public String keyword;
    public int tabType;
    public boolean isVisibleToUser;
    public boolean firstPage = true;
    public int pageType = 1;
    public PageSwitchListener pageListener;

    public BaseSearchFra(ImageLoadInfo hostContext, int tabType) {
        presenter = new SearchManagerImpl();

        // hostContext must be non-null and its dispatcher must be a ListenerAdapter, or the cast
        // fails. Registration here pairs with the unregister in onDetach.
        Objects.requireNonNull(hostContext);
        ((ListenerAdapter) hostContext.dispatcher).register(this);
        this.hostContext = hostContext;
        this.tabType = tabType;
    }

    @Override
    public void onText(String text) {
        this.keyword = text;
        // A keyword change reloads only when the page is visible and the subclass returns true
        // from isHeaderEnabled. Otherwise only the keyword is stored, and it is used on the next
        // visibility-triggered load.
        if (isVisibleToUser && isHeaderEnabled()) {
            loadPage();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.isVisibleToUser = menuVisible;
        // Becoming visible always restarts from page 1 with firstPage set, so a reopened tab never
        // continues an older page sequence.
        if (menuVisible) {
            this.pageType = 1;
            firstPage = true;
            loadPage();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ImageLoadInfo hostContext = this.hostContext;
        Objects.requireNonNull(hostContext);
        ((ListenerAdapter) hostContext.dispatcher).unregister(this);
    }

    public void loadPage() {
        presenter.load(firstPage, keyword, pageType, tabType);
    }

    public abstract boolean isHeaderEnabled();

    /** Lets a result page ask the host to switch to another tab (0 all, 1 rooms, 2 users). */
    public interface PageSwitchListener {
        void selectPage(int page);
    }
}
