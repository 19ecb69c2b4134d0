/*
 * Page change callback for the gift panel's pager that records, per room, the page the user
 * selected. After the panel's first show, each selection is written into the view model's itemMap
 * under the fragment's roomId, and an entry is created the first time that room is seen. The
 * scroll overrides only pass through to the base class.
 */
package gift2;

import androidx.viewpager2.widget.ViewPager2;

import app.whisper.model2.IndexedRef;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;

import java.util.Map;
import java.util.Objects;

public class GiftPanelPageListener extends ViewPager2.OnPageChangeCallback {

    public final GiftPanelFragment fragment;

    public GiftPanelPageListener(GiftPanelFragment giftPanelFragment) {
        this.fragment = giftPanelFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        int index = GiftPanelFragment.DEFAULT_INDEX;
        Objects.requireNonNull(fragment);

        // Nothing is recorded while firstShow is true. GiftPanelPresenter clears this flag right
        // after showDialog.
        if (!fragment.firstShow) {
            GiftPanelViewModel viewModel = fragment.viewModel;
            if (viewModel != null) {
                String roomId = fragment.roomId;
                Map<String, IndexedRef> itemMap = viewModel.itemMap;
                // Example: selecting page 2 in a room with no entry stores IndexedRef(2, null). A
                // later selection of page 4 finds that entry and sets its position to 4.
                if (!itemMap.containsKey(roomId)) {
                    itemMap.put(roomId, new IndexedRef(
                        position,
                        null
                    ));
                }

                // The entry is read back whether it is new or old, so the position is set either
                // way. The null check covers a key that is present but mapped to null.
                IndexedRef selectIndex = itemMap.get(roomId);
                if (selectIndex != null) {
                    selectIndex.position = position;
                }
            }
        }
    }

}
