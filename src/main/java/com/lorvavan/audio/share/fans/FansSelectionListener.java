/*
 * Selection callback for the vertical fans list. Any change in the selected users makes the
 * fragment re-check its confirm button; the action callback does nothing.
 */
package com.lorvavan.audio.share.fans;

import java.util.List;

public class FansSelectionListener implements ShareFansAdapter.FansSelectionCallback {

    public final ShareFansFragment fragment;

    public FansSelectionListener(ShareFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
    }

    @Override
    public void onSelectionChanged(List<ShareUserInfo> users) {
        final int selectedSize = users.size();
        fragment.updateConfirmState();
    }

}
