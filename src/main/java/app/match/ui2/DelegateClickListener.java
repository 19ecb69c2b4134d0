/*
 * A click listener that asks its RecommendFra to load users again each time the view is tapped.
 */
package app.match.ui2;

import android.view.View;

import app.home3.RecommendFra;

public class DelegateClickListener implements View.OnClickListener {

    public final RecommendFra fragment;

    public DelegateClickListener(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadUsers();
    }
}
