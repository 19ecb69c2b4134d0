/*
 * Handles a pull-to-refresh gesture on the multi-beam list by calling reportPageView(true) on the
 * fragment, then MultiBeamListFra.markReady on it.
 */
package app.social.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.user.social.fragment.MultiBeamListFra;

public class BeamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MultiBeamListFra fragment;

    public BeamRefreshListener(MultiBeamListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reportPageView(true);
        MultiBeamListFra.markReady(fragment);
    }
}
