package app.recharge;

import app.ui.tasks.DismissCallback;

import app.recharge2.WebPageFragment;

public class RechargeFinishCallback implements DismissCallback {

    public final WebPageFragment fragment;

    public RechargeFinishCallback(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Confirm and cancel both end the host activity.
     */
    @Override
    public void onConfirm() {
        fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
        fragment.getActivity().finish();
    }
}
