/*
 * Loads the next page when the list scrolls to the bottom. The request is skipped until the
 * fragment is initialized and while another request is in flight.
 */
package ry;

import app.widget2.BottomScrollListener;

import app.home.ListFragment;

public class PollingTask extends BottomScrollListener {
    public final ListFragment fragment;

    public PollingTask(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReachBottom() {
        fragment.firstLoad = false;
        if (fragment.initialized && !fragment.requesting) {
            fragment.page++;
            fragment.requestList();
        }
    }
}
