/*
 * Handles a room-list response for a LiveRoomFragment on the fragment's handler. It stores the
 * BillingResponse, shows a count when the responseCode is positive, and takes the response's item
 * list as the fragment's room items. Unless the pending room is a replay, a non-empty list clears
 * one cache key in the shared store. The first child of each of up to four leading items is then
 * collected, and each of those items is put into the store under a second key. Finally it
 * refreshes the room adapter and decides whether the more button stays visible.
 */
package app.chat;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.billing.BillingResponse;
import app.bridge.ViewUtils;
import app.card.model.ListItem;
import app.util5.EventCallback;
import app.feed2.LiveBulletin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RoomListResponseHandler implements EventCallback {

    public final LiveRoomFragment owner;

    public RoomListResponseHandler(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int code, Object payload) {
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                // All of the work runs in the posted Runnable, and a dead activity drops the
                // response before any field of the fragment is written.
                if (!owner.isActivityAlive()) {
                    return;
                }
                if (code == 1 && payload instanceof BillingResponse) {
                    owner.billingResponse = (BillingResponse) payload;

                    // responseCode is shown as a number in the empty view; a zero or negative
                    // value leaves those three views as they were.
                    if (owner.billingResponse.responseCode > 0) {
                        owner.countView.setVisibility(0);
                        owner.listView.setVisibility(0);
                        owner.emptyView.setVisibility(0);
                        LMTextView emptyView = owner.emptyView;
                        ViewUtils.setAppTextFromParts(new StringBuilder(), owner.billingResponse.responseCode, "", emptyView);
                    }

                    List<ListItem> items = owner.billingResponse.skuDetails;
                    owner.roomItems = items;
                    LiveBulletin pendingRoom = owner.pendingRoom;
                    // A null pending room counts as not a replay, so the list is processed; a
                    // replay, or an empty or null list, skips the cache update and the adapter
                    // refresh.
                    if ((pendingRoom == null || !pendingRoom.isReplay()) && items != null && items.size() > 0) {
                        AppConfigStore store = AppConfigStore.Holder.instance;
                        // XOR-decode the cache key
                        byte[] keyData = {105, 82};
                        byte[] keyMask = {94, 106};
                        int i = 0;
                        int j = 0;
                        while (i < 2) {
                            if (j >= 2) {
                                j = 0;
                            }
                            keyData[i] ^= keyMask[j];
                            i++;
                            j++;
                        }
                        String key = new String(keyData, StandardCharsets.UTF_8);
                        // The same key is cleared from listCache, from pageCache and through
                        // removeKey.
                        store.listCache.remove(key);
                        store.pageCache.remove(key);
                        store.removeKey(key);
                        owner.roomItems = items;
                        ArrayList<LiveBulletin> roomItems = new ArrayList<LiveBulletin>();
                        int count;
                        // count is capped at 4: a list of 7 items gives 4, and a list of 2 gives
                        // 2.
                        if (items.size() >= 4) {
                            count = 4;
                        } else {
                            count = items.size();
                        }

                        for (int index = 0; index < count; ++index) {
                            ListItem item = items.get(index);
                            // Expects each item's children list to be non-empty with a
                            // LiveBulletin first; any other shape throws here.
                            roomItems.add((LiveBulletin) item.children.get(0));
                            AppConfigStore itemStore = AppConfigStore.Holder.instance;
                            // XOR-decode the item cache key
                            byte[] itemKeyData = {65, -118};
                            byte[] itemKeyMask = {118, -78};
                            int maskIndex = 0;
                            int dataIndex = 0;
                            while (dataIndex < 2) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                itemKeyData[dataIndex] ^= itemKeyMask[maskIndex];
                                dataIndex++;
                                maskIndex++;
                            }
                            // Every item in the loop is put under the same key.
                            itemStore.putItem(new String(itemKeyData, StandardCharsets.UTF_8), item);
                        }

                        owner.roomAdapter.notifyDataSetChanged();
                        // 0 is View.VISIBLE; both views are shown before the size check decides
                        // the button's final state.
                        owner.moreButton.setVisibility(0);
                        owner.hintView.setVisibility(0);
                        // Example: with 6 items, count is 4, the button stays visible and
                        // removeFirstItems(4) runs; with 3 or 4 items the button is set to 4,
                        // which is View.INVISIBLE.
                        if (owner.roomItems.size() > 4) {
                            owner.removeFirstItems(count);
                        } else {
                            owner.moreButton.setVisibility(4);
                        }
                    }
                }
            }
        });
    }
}
