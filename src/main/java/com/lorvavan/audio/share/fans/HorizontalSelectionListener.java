/*
 * Selection callback for the horizontal fans picker; its action callback does nothing.
 */
package com.lorvavan.audio.share.fans;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HorizontalSelectionListener implements ShareFansAdapter.FansSelectionCallback {

    public final ShareWithFansFragment fragment;

    public HorizontalSelectionListener(ShareWithFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
    }

    /**
     * Shows the confirm view while fans are selected, otherwise the share list.
     */
    @Override
    public void onSelectionChanged(List<ShareUserInfo> users) {
        // The list passed in is the adapter's current selection. Selecting the first fan flips
        // both views, and deselecting the last flips them back.
        final boolean isExist = !users.isEmpty();

        if (null != fragment.confirmView) {
            // Both views switch between VISIBLE and INVISIBLE, so their layout space stays
            // reserved and toggling does not shift the page.
            fragment.confirmView.setVisibility(isExist ? View.VISIBLE : View.INVISIBLE);
        }

        final ViewGroup shareList = fragment.recyclerView;
        if (null != shareList) {
            shareList.setVisibility(isExist ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
