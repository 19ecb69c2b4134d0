/*
 * Keeps the gallery's page counter in step with a ViewPager. On each page selection it stores the
 * new position as the activity's startIndex, then shows the one-based position, a separator and
 * the item count. The scroll callbacks do nothing.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import mediapreview.ImageBrowserActivity;

import java.nio.charset.StandardCharsets;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final ImageBrowserActivity letterGallery;

    public PageIndicatorListener(ImageBrowserActivity letterGallery) {
        this.letterGallery = letterGallery;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first because the label below is built from startIndex.
        letterGallery.startIndex = position;
        // XOR-decode the bytes in place
        byte[] data = {68};
        byte[] key = {107, 44};
        // One byte, XORed with the first key byte, forms the separator. For position 2 with 5
        // items, the text is "3", then the separator, then "5".
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        letterGallery.numberText.setAppText(letterGallery.startIndex + 1 + new String(data, StandardCharsets.UTF_8) + letterGallery.items.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
