/*
 * Holds fixed pixel sizes for images and spacing, converted from dp once at class load.
 */
package ui;

import app.util5.DensityUtil;

public class LayoutSizes {
    public static final int imageSize = DensityUtil.dpToPx(80);
    public static final int spacing = DensityUtil.dpToPx(4);
}
