/*
 * Holds the state of one image slot: the URL and square size to load, the slot key, the loaded
 * bitmap and placeholder, a fallback frame source, and the loader request that fills the bitmap.
 */
package ralmeno;

import android.graphics.Bitmap;

import anim.AnimWorker;
import app.loader.Request2;
import app.text.ConvertHelper;

import java.nio.charset.StandardCharsets;

public class ImageTask {
    public String imageUrl;
    public String key;
    public int size;
    public AnimWorker source;
    /**
     * Set by the response callback after a successful load; if it is still null when the group
     * ends, the listener copies in the source's bitmap.
     */
    public Bitmap bitmap;
    public Bitmap placeholder;
    public boolean ready;
    /** The mode that the gift player's logo slot is given with the bitmap (VVGiftAnimator); nothing sets it yet. */
    public int imageMode;
    /**
     * Its fetch receives this task as its state.
     */
    public Request2<ImageTask> callback;

    @Override
    public String toString() {
        // The text is built as a fixed prefix, the key, a quote character, a second fixed label,
        // and finally the ready flag closed with a brace by ConvertHelper.
        StringBuilder builder = new StringBuilder();
        byte[] bs = {20, -81, 5, -112, 36, -115, 11, -108, 35, -98, 39, -80, 44, -97, 45, -126, 41, -100, 59, -60, 101};
        byte[] bs1 = {66, -7};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= bs1.length) {
                k = 0;
            }
            bs[i] ^= bs1[k];
        }
        StringBuilder builder1 = builder.append(new String(bs, StandardCharsets.UTF_8)).append(key).append('\'');
        byte[] bs2 = {-68, -120, -7, -37, -34, -51, -11, -52, -35, -55, -29, -64, -83};
        byte[] bs3 = {-112, -88};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= bs3.length) {
                k = 0;
            }
            bs2[i] ^= bs3[k];
        }
        return ConvertHelper.appendBoolChar(builder1.append(new String(bs2, StandardCharsets.UTF_8)), ready, '}');
    }
}
