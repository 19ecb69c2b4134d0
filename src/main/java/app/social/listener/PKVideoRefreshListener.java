/*
 * Handles pull-to-refresh on the PK video list by calling reportPageView(true). Unlike the beam
 * listener, it does not mark the fragment ready.
 */
package app.social.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.user.social.fragment.PKVideoListFra;

public class PKVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PKVideoListFra fragment;

    public PKVideoRefreshListener(PKVideoListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reportPageView(true);
    }
}
