/*
 * Builds a rounded left-to-right gradient background for a tag from the two colors parsed out of
 * its color string. A start of -1 replaces both colors with two fixed fallback colors. An end of
 * -1 alone gives a single-color fill.
 */
package app.tag.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;

import com.lorvavan.audio.bean.TagInfo;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;
import ui.style.ColorParser;

public class TagDrawableFactory {

    public static Drawable createDrawable(TagInfo tag, int radiusDP) {
        Pair<Integer, Integer> colors = ColorParser.parseColorPair(tag.getTagColor(), false);
        int startColor = colors.first;
        int endColor = colors.second;
        boolean needSolo = false;
        // -1 marks a color that could not be parsed
        if (startColor == -1) {
            needSolo = false;
            // Both fallback color strings are rebuilt by XORing their bytes with a two-byte key,
            // then parsed by Color.parseColor.
            byte[] startBytes = {116, -117, 17, -2, 101, -119, 21, -120, 102};
            byte[] startKey = {87, -51};
            for (int i = 0, k = 0; i < startBytes.length; i++, k++) {
                if (k >= startKey.length) {
                    k = 0;
                }
                startBytes[i] ^= startKey[k];
            }
            startColor = Color.parseColor(new String(startBytes, StandardCharsets.UTF_8));
            byte[] endBytes = {43, -8, 78, -118, 62, -5, 73, -121, 49};
            byte[] endKey = {8, -66};
            for (int i = 0, k = 0; i < endBytes.length; i++, k++) {
                if (k >= endKey.length) {
                    k = 0;
                }
                endBytes[i] ^= endKey[k];
            }
            endColor = Color.parseColor(new String(endBytes, StandardCharsets.UTF_8));
        } else if (endColor == -1) {
            // Example: a parsed start with an end of -1 gives the array {start, start}, so the
            // gradient renders as one solid color.
            needSolo = true;
        }
        Drawable drawable;
        if (needSolo) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{startColor, startColor});
            ((GradientDrawable) drawable).setCornerRadius(DensityUtil.dp2px(radiusDP));
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{startColor, endColor});
            ((GradientDrawable) drawable).setCornerRadius(DensityUtil.dp2px(radiusDP));
        }
        return drawable;
    }
}
