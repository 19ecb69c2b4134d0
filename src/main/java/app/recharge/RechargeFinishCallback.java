/*
 * Dismiss callback for the recharge web page, holding only that fragment. getActivity() is
 * dereferenced without a null check, so the fragment must still be attached when either request
 * arrives.
 */
package app.recharge;

import app.ui.tasks.DismissCallback;

import app.recharge2.WebPageFragment;

public class RechargeFinishCallback implements DismissCallback {

    public final WebPageFragment fragment;

    public RechargeFinishCallback(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Close and back requests both end the host activity.
     */
    @Override
    public void onCloseRequested() {
        fragment.getActivity().finish();
    }

    @Override
    public void onBackRequested() {
        fragment.getActivity().finish();
    }
}
