/*
 * Scroll handler that asks the blacklist presenter for more items once the adapter holds at least
 * 25 entries.
 */
package relation.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.person.relation.BlackLisAdapter;
import com.lorvavan.audio.person.relation.BlackListFrg;

import app.session4.SessionManager;

public class BlackListScrollListener extends RecyclerView.OnScrollListener {

    public final BlackListFrg fragment;

    public BlackListScrollListener(BlackListFrg fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        BlackLisAdapter adapter = fragment.adapter;
        // This runs on every scroll state change, not only at the end of the list. With the
        // presenter shown, a non-refresh load sends nothing and just reports a null list.
        if (adapter != null) {
            // request more
            if (adapter.getItemCount() >= 25) {
                fragment.blackListPresenter.loadPage(false, SessionManager.instance.getSessionId());
            }
        }
    }
}
