/*
 * Swipe-to-refresh handler that restarts blacklist loading from the first page using the current
 * session id.
 */
package relation.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.audio.person.relation.BlackListFrg;

import app.session4.SessionManager;

public class BlackListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BlackListFrg fragment;

    public BlackListRefreshListener(BlackListFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        BlackListPresenter presenter = fragment.blackListPresenter;
        String sessionId = SessionManager.instance.getSessionId();
        // A refresh during an active load is ignored, leaving pageIndex untouched.
        if (!presenter.loading.get()) {
            // The page is reset before loadPage, because loadPage sends pageIndex and then
            // advances it.
            presenter.pageIndex = 1;
            presenter.loadPage(true, sessionId);
        }
    }
}
