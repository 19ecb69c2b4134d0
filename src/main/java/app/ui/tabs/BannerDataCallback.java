/*
 * Handles the result of an item-list request for TabbedPagerFragment by clearing its loading flag
 * and then, on the owner's handler, putting a placeholder item with id 0 in front of the fetched
 * items. It then marks the entry equal to LiveRoomManager's pendingFilter as selected, or the
 * placeholder if none matches, and hands the list to the grid fragment and its adapter.
 */
package app.ui.tabs;

import android.view.View;

import app.api.ItemListRequest;
import app.common.utils.DownloadItem;
import app.common.utils.LiveRoomManager;
import app.util5.EventCallback;

public class BannerDataCallback implements EventCallback {

    public final TabbedPagerFragment owner;

    public BannerDataCallback(TabbedPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final int event, final Object pl) {
        // The flag is cleared on the calling thread, before the posted work runs, so it is reset
        // even when that work returns early because the activity is gone.
        owner.loading.set(false);
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!owner.isActivityAlive()) {
                    return;
                }
                owner.emptyView.setVisibility(View.GONE);
                // Any other event code or payload type only hides the empty view.
                if (event == 1 && pl instanceof ItemListRequest.ItemResult) {
                    ItemListRequest.ItemResult result = (ItemListRequest.ItemResult) pl;
                    DownloadItem item = new DownloadItem();
                    item.id = 0;
                    // The placeholder at index 0 shifts every fetched item one place right, and
                    // tabIndex counts positions in this combined list.
                    result.items.add(0, item);
                    owner.items = result.items;
                    if (owner.items != null && owner.items.size() > 0) {
                        // indexOf compares with equals, so a filter that is not in the list gives
                        // -1, which the next check turns into 0, the placeholder.
                        owner.tabIndex = owner.items.indexOf(LiveRoomManager.getInstance().pendingFilter);
                    }
                    if (owner.tabIndex < 0) {
                        owner.tabIndex = 0;
                    }
                    owner.items.get(owner.tabIndex).selected = true;

                    if (owner.gridFragment != null) {
                        owner.gridFragment.items = owner.items;
                        if (owner.gridFragment.adapter != null && owner.items != null) {
                            owner.gridFragment.adapter.items = owner.items;
                            owner.gridFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }
}
