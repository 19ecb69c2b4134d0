/*
 * Builds two-color GradientDrawables from a color pattern string, falling back to two separate
 * color strings when the pattern is empty or its first color fails to parse. Both public drawable
 * builders go through buildGradient and then set corners: one converts its radius from dp to
 * pixels, the other rounds only the bottom corners. firstSegment splits the same kind of pattern
 * on a delimiter that splitDelimiter builds at run time.
 */
package app.drawable;

import ui.style.ColorParser;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class GradientUtils {

    public static Drawable createGradientDrawable(String colorsPattern, float radius,
            GradientDrawable.Orientation orientation, String fb21, String fb22) {
        GradientDrawable gradient = buildGradient(colorsPattern, orientation, fb21, fb22);
        gradient.setCornerRadius(DensityUtil.dpToPx(radius));
        return gradient;
    }

    public static GradientDrawable buildGradient(String colorsPattern,
            GradientDrawable.Orientation orientation, String fb21, String fb22) {
        Pair<Integer, Integer> colors;
        if (!TextUtils.isEmpty(colorsPattern)) {
            colors = ColorParser.parseColorPair(colorsPattern, false);
        } else {
            colors = Pair.create(ColorParser.parseColor(fb21), ColorParser.parseColor(fb22));
        }
        // fb: only one valid color, so the gradient uses it on both ends
        boolean fb;
        int c1 = colors.first;
        int c2 = colors.second;
        // If the first parsed color is -10, both fallbacks are parsed again and used as they are;
        // if only the second is -10, the first color fills both ends.
        if (c1 == -10) {
            fb = false;
            c1 = ColorParser.parseColor(fb21);
            c2 = ColorParser.parseColor(fb22);
        } else {
            fb = c2 == -10;
        }
        if (orientation == null) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        return fb ? new GradientDrawable(orientation, new int[]{c1, c1}) : new GradientDrawable(orientation, new int[]{c1, c2});
    }

    public static String firstSegment(String colorsPattern, String fallback) {
        if (!TextUtils.isEmpty(colorsPattern)) {
            String delimiter = splitDelimiter();
            String[] split = colorsPattern.split(delimiter);
            // A pattern made only of delimiters splits into an empty array, so the fallback is
            // returned.
            if (split.length >= 1) {
                return split[0];
            }
        }
        return fallback;
    }

    public static Drawable createGradientDrawableWithRadii(String colorsPattern, float radius,
            String fb1, String fb2) {
        GradientDrawable gradient = buildGradient(colorsPattern, GradientDrawable.Orientation.LEFT_RIGHT, fb1, fb2);
        // The eight values are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the bottom two are rounded, and radius is used in pixels without
        // conversion.
        gradient.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
        return gradient;
    }

    // XOR-decodes the obfuscated split delimiter with a repeating key
    private static String splitDelimiter() {
        byte[] key = new byte[] {109, 96};
        byte[] data = new byte[] {65};
        int i, j;
        int keyLen = key.length, dataLen = data.length;
        for (i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
