/*
 * Takes the result of one skin image load for a SkinImageView and puts it on the wrapped
 * ImageView, or shows a bundled fallback resource when no usable bitmap arrived. Before drawing,
 * it marks the matching state as loaded. It then drops the result if the view's skin name no
 * longer matches currentName, unless forceApply is set. A failed load with forceApply falls back
 * to the view's bundled resource through applyCurrentResource.
 */
package app.skin.view2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.live.utils.ImageUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import imageload.ImageLoadInfo;

import java.nio.charset.StandardCharsets;

public class SkinImageLoadListener implements ImageUtils.ImageLoadListener {
    public final SkinImageView target;
    public final boolean selected;
    public final boolean forceApply;
    public final int fallbackResId;

    public SkinImageLoadListener(SkinImageView target, boolean selected, boolean forceApply, int fallbackResId, String imageUrl) {
        this.target = target;
        this.selected = selected;
        this.forceApply = forceApply;
        this.fallbackResId = fallbackResId;
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        // Without an ImageView there is nothing to mark or draw, so the loaded flags also stay
        // unchanged in that case.
        if (target.imageView == null) return;

        if (selected) {
            target.selectedLoaded = true;
        } else {
            target.normalLoaded = true;
        }
        // getSkinName follows the view's selection at callback time, so a change of selection or
        // skin since the request makes the result stale and it is dropped; the loaded flag has
        // already been set above.
        if (!TextUtils.equals(target.currentName, target.getSkinName())
                && !forceApply) {
            return;
        }

        // A recycled bitmap cannot be drawn, so it is handled like a missing one; a fallbackResId
        // of zero or below means there is no fallback and the view keeps its current image.
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            xorDecode(new byte[]{}, new byte[]{-34, 82}, 10);
            xorDecode(new byte[]{}, new byte[]{45, 57}, 51);
            target.imageView.setImageDrawable(drawable);
        } else if (fallbackResId > 0) {
            target.imageView.setImageResource(fallbackResId);
        }
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, ImageLoadInfo info) {
        if (info != null && (Throwable) info.cause != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            ((Throwable) info.cause).toString();
            decoder.decode(new byte[]{}, new byte[]{});
        }
        // Only forced requests fall back on failure; otherwise the view keeps whatever it already
        // shows.
        if (target.imageView != null && forceApply) {
            target.applyCurrentResource();
        }
    }

    // XOR-decodes a fixed number of bytes of data in place with the repeating key, as UTF-8 text.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        // Processes the shorter of count and data length, and the key index wraps to zero so the
        // key repeats; for example, five bytes with a two-byte key use key indices 0, 1, 0, 1, 0.
        for (int i = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
