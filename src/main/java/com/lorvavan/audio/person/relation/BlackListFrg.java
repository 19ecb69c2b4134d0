/*
 * Shows the current session's block list in a swipe-to-refresh list, with an empty state when
 * there are no entries. onCreateView builds the views once, wires the refresh and scroll listeners
 * and the adapter listener, and asks BlackListPresenter for page 1. Results come back through
 * onListLoaded, which replaces or appends rows and toggles the empty state. Unblock results arrive
 * in onFollowResult, which drops the matching user or shows a failure toast. Both callbacks use
 * views that exist only after onCreateView.
 */
package com.lorvavan.audio.person.relation;

import app.kickout.KickOutItem;
import app.live.config.ToastUtils;
import app.session4.SessionManager;
import app.widget.EmptyStateView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.audio.common.mvp.BasePresenterFra;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

import java.util.List;
import java.util.ListIterator;

import relation.presenter.BaseFollowPresenter;
import relation.presenter.BlackListPresenter;
import relation.presenter.BlackListRefreshListener;
import relation.presenter.BlackListScrollListener;
import relation.presenter.FollowListView;

public class BlackListFrg extends BasePresenterFra <BaseFollowPresenter> implements FollowListView {

    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public EmptyStateView emptyView;
    public BlackLisAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Created along with the fragment, so the presenter exists before onCreateView starts the
     * first load.
     */
    public BlackListPresenter blackListPresenter = new BlackListPresenter(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so a second onCreateView returns the same view and starts no new
        // load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jx, container, false);
            refreshLayout = rootView.findViewById(R.id.clh);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new BlackListRefreshListener(this));
            emptyView = rootView.findViewById(R.id.dhh);
            recyclerView = rootView.findViewById(R.id.byb);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(null);
            adapter = new BlackLisAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new BlackListScrollListener(this));
            adapter.listener = new BlackListAdapterListener(this);
            // The spinner is turned on before the request and turned off only by a successful
            // onListLoaded.
            refreshLayout.setRefreshing(true);
            BlackListPresenter presenter = blackListPresenter;
            String sessionId = SessionManager.instance.getSessionId();
            // first page, only when no load is running
            if (!presenter.loading.get()) {
                // The page index is reset only inside the loading check, so a load already running
                // keeps its page index.
                presenter.pageIndex = 1;
                presenter.loadPage(true, sessionId);
            }
        }
        return rootView;
    }

    @Override
    public void onListLoaded(boolean success, List<KickOutItem> data) {
        if (adapter != null) {
            // A successful result replaces the rows, while an unsuccessful one keeps them and
            // appends any data it carries. Example: with 3 rows shown, a success carrying 2 items
            // leaves 2 rows, but a failure carrying 2 items leaves 5.
            if (success && adapter.items.size() > 0) {
                adapter.items.clear();
            }
            if (data != null && data.size() > 0) {
                adapter.items.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
        // Only a success touches the spinner and the empty view, so after a failure the previous
        // visibility stays as it was.
        if (success) {
            refreshLayout.setRefreshing(false);
            // Null data and an empty list lead to the same default empty state.
            if (data == null) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(EmptyViewType.DEFAULT_EMPTY.getDesc());
                emptyView.setImageResource(EmptyViewType.DEFAULT_EMPTY.getIcon());
            } else {
                if (data.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(EmptyViewType.DEFAULT_EMPTY.getDesc());
                    emptyView.setImageResource(EmptyViewType.DEFAULT_EMPTY.getIcon());
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFollowResult(boolean success, KickOutItem item) {
        // remove blacklist member success
        if (success) {
            if (item != null && item.user != null) {
                List<KickOutItem> items = adapter.items;
                if (items != null) {
                    // Matches by userId, removes only the first match, then stops. Example: with
                    // rows for users A, B and C, a result for B leaves A and C. Every row must
                    // have a user with a non-null userId, because each one is dereferenced before
                    // the comparison.
                    ListIterator<KickOutItem> iterator = items.listIterator();
                    boolean removed = false;
                    while (iterator.hasNext()) {
                        if (iterator.next().user.userId.equals(item.user.userId)) {
                            iterator.remove();
                            removed = true;
                            break;
                        }
                    }
                    if (removed) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs even when nothing was removed, so the empty view appears once the last row is
            // gone.
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(EmptyViewType.DEFAULT_EMPTY.getDesc());
                emptyView.setImageResource(EmptyViewType.DEFAULT_EMPTY.getIcon());
            }
        } else {
            // On failure the list stays as it was and only the toast is shown.
            ToastUtils.showToastRes(getActivity(), R.string.akm, Toast.LENGTH_SHORT);
        }
    }
}
