/*
 * Updates the image preview screen's page counter and its order control whenever a new page is
 * selected; the scrolling callbacks do nothing.
 */
package pager;

import androidx.viewpager.widget.ViewPager;

import gallery.picker.ImagePreviewActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final ImagePreviewActivity screen;

    public PageChangeListener(ImagePreviewActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shown positions are 1-based: page 0 of 5 items gives 1, then the decoded text, then 5.
        StringBuilder builder = new StringBuilder().append(position + 1);
        // decode the text by XOR with the repeating key
        byte[] encoded = {-117};
        byte[] key = {-92, -48};
        int index = 0;
        int keyIndex = 0;
        // The encoded array holds one byte, so a single pass runs and only the first key byte is
        // used.
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String infoText = builder.append(new String(encoded, charset))
                .append(screen.allItems.size()).toString();
        screen.infoText.setAppText(infoText);
        // The control is enabled only when the item on this page is in the selected list.
        screen.orderText.setEnabled(screen.selectedItems.contains(screen.allItems.get(position)));
    }

}
