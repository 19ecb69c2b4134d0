/*
 * Applies a grid selection to TabbedPagerFragment: it ignores the already selected tab, lets
 * itemListener veto the change, then moves the selected flag from the old tab index to the new one
 * and refreshes the grid adapter.
 */
package app.ui.tabs;

import android.view.View;

import app.common.utils.DownloadItem;

public class BannerItemSelectForwarder implements GridTabFragment.Callback2 {

    public final TabbedPagerFragment owner;

    public BannerItemSelectForwarder(TabbedPagerFragment owner) {
        this.owner = owner;
    }

    public void onItemSelected(View view, DownloadItem item, int position) {
        // The index comes from owner.items by equality, not from the position argument.
        int groupPos = owner.items.indexOf(item);
        if (groupPos == owner.tabIndex) {
            return;
        }
        // A listener that returns false cancels the selection.
        boolean intercepted = owner.itemListener != null && !owner.itemListener.onItemClick(view, item, groupPos);
        if (intercepted) {
            return;
        }
        item.selected = true;
        if (groupPos != owner.tabIndex) {
            owner.items.get(owner.tabIndex).selected = false;
            owner.tabIndex = groupPos;
        }
        owner.gridFragment.adapter.notifyDataSetChanged();
    }
}
