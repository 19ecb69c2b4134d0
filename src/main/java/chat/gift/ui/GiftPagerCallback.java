/*
 * Page-change callback that records the selected ViewPager2 page in the fragment's currentTab
 * field and leaves scroll events to the default handling.
 */
package chat.gift.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.lorvavan.letter.gift.ChatGiftPanelFragment;

public class GiftPagerCallback extends ViewPager2.OnPageChangeCallback {

    public final ChatGiftPanelFragment fragment;

    public GiftPagerCallback(ChatGiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int index) {
        // The index is the zero-based position of the newly selected page.
        fragment.currentTab = index;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
