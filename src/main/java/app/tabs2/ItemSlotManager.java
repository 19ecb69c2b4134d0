/*
 * Keeps a list of TrackInfo items ordered by descending duration and mirrors its first three
 * entries into the three slots of a VideoHeadIconRow. findInsertIndex works out where a new item
 * belongs in that order. updateSlots rebuilds the row's items and binds each holder as shown or
 * hidden.
 */
package app.tabs2;

import app.view.VideoHeadIconRow;

import java.util.LinkedList;
import java.util.List;

import playerinfo.TrackInfo;

public class ItemSlotManager {

    /**
     * findInsertIndex assumes this list is sorted by descending duration.
     */
    public LinkedList<TrackInfo> items = new LinkedList<TrackInfo>();

    public interface ItemSelectionListener{

        void onItemSelected(TrackInfo itemInfo);
    }

    public interface ItemMarker {
    }

    public ItemMarker marker;

    public VideoHeadIconRow tabBar;

    // Binary search for the position that keeps the list ordered by descending duration.
    public final int findInsertIndex(TrackInfo itemInfo) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        TrackInfo first = items.getFirst();
        // An item at least as long as the head goes in front, ahead of a head with an equal
        // duration.
        if (itemInfo.duration >= first.duration) {
            return 0;
        }
        TrackInfo last = items.getLast();
        if (itemInfo.duration < last.duration) {
            return items.size();
        }

        int start = 0;
        int end = items.size() - 1;
        while (start <= end) {
            int middle = (start + end) / 2;
            if (itemInfo.duration <= items.get(middle).duration) {
                // Equal durations move the search right, so a non-zero item lands after its
                // equals. For example, inserting 5 into [9, 5, 5, 2] probes index 1, then 2, then
                // 3, and returns 3. A labelled middle item also pushes an unlabelled new item past
                // it.
                if ((itemInfo.duration < items.get(middle).duration) ||
                        itemInfo.duration != 0 || (items.get(middle).hasLabel() && (!itemInfo.hasLabel()))) {
                    start = middle + 1;
                    continue;
                }

                // For zero durations the search stops at the first zero in a run; otherwise it
                // keeps narrowing to the left.
                if (middle == 0) {
                    return middle;
                } else if (middle > 0) {
                    TrackInfo before = items.get(middle - 1);
                    if (before.duration != itemInfo.duration) {
                        return middle;
                    }
                }
            }
            end = middle - 1;
        }

        return start;
    }

    public final void refreshSlots(int count) {
        if (count < 3) {
            updateSlots(count);
        }
    }

    public final void updateSlots(int count) {
        if (count < 3 && tabBar != null) {
            // Show at most the first three items; a slot is visible only when it has an item.
            List<TrackInfo> list = items;
            tabBar.items.clear();
            // A null or short list copies fewer items, and the loop never reads past three.
            int min = Math.min(3, list != null ? list.size() : 0);
            for (int i = 0; i < min; i++) {
                TrackInfo itemInfo = list.get(i);
                tabBar.items.add(itemInfo);
            }
            // Zero items fall through to the last branch, which hides all three holders.
            int size = tabBar.items.size();
            if (size == 1) {
                tabBar.bindItem(tabBar.firstHolder, 0, true);
                tabBar.bindItem(tabBar.secondHolder, 1, false);
                tabBar.bindItem(tabBar.thirdHolder, 2, false);
            } else if (size == 2) {
                tabBar.bindItem(tabBar.firstHolder, 0, true);
                tabBar.bindItem(tabBar.secondHolder, 1, true);
                tabBar.bindItem(tabBar.thirdHolder, 2, false);
            } else if (size == 3) {
                tabBar.bindItem(tabBar.firstHolder, 0, true);
                tabBar.bindItem(tabBar.secondHolder, 1, true);
                tabBar.bindItem(tabBar.thirdHolder, 2, true);
            } else {
                tabBar.bindItem(tabBar.firstHolder, 0, false);
                tabBar.bindItem(tabBar.secondHolder, 1, false);
                tabBar.bindItem(tabBar.thirdHolder, 2, false);
            }
        }
    }
}
