/*
 * Runnable that switches the refresh indicator on itself, because setRefreshing does not fire
 * onRefresh, and then calls reportPageView(true).
 */
package app.social.listener;

import com.lorvavan.user.social.fragment.PKVideoListFra;

public class PKVideoRefreshTask implements Runnable {

    public final PKVideoListFra fragment;

    public PKVideoRefreshTask(PKVideoListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.reportPageView(true);
    }

}
