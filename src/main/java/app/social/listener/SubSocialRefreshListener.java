/*
 * Handles pull-to-refresh on the sub-social list by calling the fragment's static requestData; the
 * swipe itself already shows the refresh indicator.
 */
package app.social.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.user.social.fragment.SubSocialFragment;

public class SubSocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SubSocialFragment fragment;

    public SubSocialRefreshListener(SubSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SubSocialFragment.requestData(fragment);
    }

}
