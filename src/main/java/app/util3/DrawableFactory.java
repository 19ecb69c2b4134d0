/*
 * Builds a GradientDrawable with a separate radius for each corner and a fill taken from a color
 * string. The string is split on a separator: a single part gives a solid color, and several parts
 * give a bottom-left to top-right gradient in the given order. If any part fails to parse, the
 * drawable falls back to a fixed color and the error is logged under logTag.
 */
package app.util3;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import app.log.FileLogger;

import java.nio.charset.StandardCharsets;

public class DrawableFactory {
    /**
     * The tag used for logging parse failures, set once in the static block.
     */
    public static final String logTag;

    static {
        byte[] data = {-17, 21};
        byte[] key = {-73, 84};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 参数convert：左上、右上、右下、左下四个角的圆角半径
     */
    public static Drawable createGradientDrawable(float convert0, float convert1, float convert2, float convert3, @NonNull String colorStateStr) {
        GradientDrawable drawable = new GradientDrawable();
        // Each corner takes an x and y radius, so each argument is repeated once, in the order
        // top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{convert0, convert0, convert1, convert1, convert2, convert2, convert3, convert3});
        // The orientation only matters when setColors supplies more than one color.
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        byte[] data = {89};
        byte[] key = {117, 66};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        // Splits the input on a separator built from data XOR key.
        String[] colorStrResource = colorStateStr.split(new String(data, StandardCharsets.UTF_8));
        try {
            if (colorStrResource.length == 1) {
                // Color.parseColor throws IllegalArgumentException for unknown text such as
                // "#GG0000", which is handled by the catch below.
                drawable.setColor(Color.parseColor(colorStrResource[0].trim()));
            } else {
                int[] colorArr = new int[colorStrResource.length];
                for (int i = 0; i < colorStrResource.length; i++) {
                    colorArr[i] = Color.parseColor(colorStrResource[i].trim());
                }
                // The array is applied only after every part has parsed. For example, "#FF0000"
                // and "#0000FF" give a red-to-blue gradient, while one bad part means no gradient
                // is set.
                drawable.setColors(colorArr);
            }
        } catch (Exception e) {
            byte[] data2 = {};
            byte[] key2 = {20, -39};
            for (int i = 0; i < data2.length; i++) {
                data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
            }
            drawable.setColor(Color.parseColor(new String(data2, StandardCharsets.UTF_8)));
            e.printStackTrace();
            String tag = logTag;
            byte[] data3 = {};
            byte[] key3 = {33, 106};
            for (int i = 0; i < data3.length; i++) {
                data3[i] = (byte) (data3[i] ^ key3[i % key3.length]);
            }
            String message = new StringBuilder()
                    .append(new String(data3, StandardCharsets.UTF_8))
                    .append(e.getMessage())
                    .toString();
            // The log message is a decoded prefix followed by the exception message, which may be
            // "null".
            FileLogger.logTagged(tag, message);
        }
        return drawable;
    }

}
