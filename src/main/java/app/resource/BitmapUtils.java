package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import app.context.AppGlobals;

/**
 * Bitmap helpers: decoding the app's drawables and streams, scaling, and the blur of the cover images.
 */
public class BitmapUtils {

    /** The flags a decode starts from: none. */
    public static final int DEFAULT_FLAG = 0;

    private static final float BLUR_SCALE = 0.25f;

    public static Bitmap decodeResource(int resId) {
        Context context = AppGlobals.getContext();
        return context != null ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
    }

    /** Decodes the drawable, or gives null when memory runs out. */
    public static Bitmap decodeResourceSafe(int resId) {
        try {
            return decodeResource(resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeResourceMutable(int resId) {
        Bitmap bitmap = decodeResourceSafe(resId);
        if (bitmap == null || bitmap.isMutable()) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        return copy;
    }

    /** Decodes a stream, sampled down to about width x height when both are positive. */
    public static Bitmap decodeStream(InputStream stream, int width, int height, BitmapFactory.Options options) {
        if (stream == null) {
            return null;
        }
        BitmapFactory.Options opts = options != null ? options : new BitmapFactory.Options();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
            if (bitmap != null && width > 0 && height > 0
                    && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                return scaled;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap blur(Bitmap bitmap, int radius) {
        return stackBlur(bitmap, radius, false);
    }

    /** Blurs a quarter-size copy, which is cheaper and blurs more for the same radius. */
    public static Bitmap blurScaled(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * BLUR_SCALE));
        int height = Math.max(1, Math.round(bitmap.getHeight() * BLUR_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return stackBlur(small, radius, small != bitmap);
    }

    /**
     * Blurs with a box filter run horizontally then vertically, twice, which comes close to a stack blur.
     * With canReuse the bitmap itself is blurred when it is mutable; otherwise a copy is.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius, boolean canReuse) {
        if (bitmap == null) {
            return null;
        }
        Bitmap target = canReuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (target == null || radius < 1) {
            return target;
        }
        int w = target.getWidth();
        int h = target.getHeight();
        int[] pixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int p = horizontal ? src[line * w + k] : src[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                dst[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
