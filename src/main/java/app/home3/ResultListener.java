/*
 * Applies a page of user results to RecommendFra on the fragment's handler. Every event first
 * clears the loading state. A kind-1 Pair payload holds a has-more flag in first and the users in
 * second: they replace the list on page 1 and are appended on later pages, then the adapter is
 * refreshed and the empty view toggled. Any other event shows the empty view only when the list is
 * still empty.
 */
package app.home3;

import android.util.Pair;
import android.view.View;

import java.util.Collection;

import app.util5.EventCallback;

public class ResultListener implements EventCallback {

    public final RecommendFra fragment;

    public ResultListener(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(final int kind, final Object payload) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.loading = false;
                if (kind == 1 && payload instanceof Pair) {
                    Pair result = (Pair) payload;
                    // first is unboxed as an int; a value of 1 means more pages are available, and
                    // any other value means none.
                    fragment.hasMore.set((int) result.first == 1);
                    // On page 1 the old list is cleared, so the new users replace it instead of
                    // being appended.
                    if (fragment.pageNum == 1) {
                        fragment.userList.clear();
                    }
                    fragment.userList.addAll((Collection) result.second);
                    // The adapter gets the same list object, not a copy, so it sees every later
                    // change to userList.
                    fragment.userAdapter.items = fragment.userList;
                    fragment.userAdapter.notifyDataSetChanged();
                    if (fragment.userList.size() == 0) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                    // The guide is considered only when at least one user is listed.
                    if (fragment.userList.size() > 0) RecommendFra.showGuideIfNeeded(fragment);
                } else {
                    if (fragment.userList.size() == 0) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
