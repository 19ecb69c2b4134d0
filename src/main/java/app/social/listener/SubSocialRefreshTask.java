/*
 * Runnable that switches the refresh indicator on, since setRefreshing starts no load, and then
 * calls SubSocialFragment.requestData.
 */
package app.social.listener;

import com.lorvavan.user.social.fragment.SubSocialFragment;

public class SubSocialRefreshTask implements Runnable {

    public final SubSocialFragment fragment;

    public SubSocialRefreshTask(SubSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        SubSocialFragment.requestData(fragment);
    }
}
