/*
 * Translates between two integer format numbering schemes by table lookup.
 * pixelFormatToGLKitFormat reads one table and glkitFormatToPixelFormat reads the other.
 */
package com.lorbenix.lmlivecorecomponent.render;

/**
 * LMPixelFormatHelper
 */
public final class LMPixelFormatHelper {
    private LMPixelFormatHelper() {
        // cannot create.
    }

    private static final int[] pixelFormatToGLKitFormatMapTable = new int[] {
    };

    private static final int[] glkitFormatToPixelFormatMapTable = new int[] {
    };

    public static int pixelFormatToGLKitFormat(int pixelFormat) {
        // Negative or too-large inputs return -1 before indexing, so no
        // ArrayIndexOutOfBoundsException escapes.
        if (pixelFormat < 0 || pixelFormat >= pixelFormatToGLKitFormatMapTable.length) {
            return -1;
        }

        return pixelFormatToGLKitFormatMapTable[pixelFormat];
    }

    public static int glkitFormatToPixelFormat(int glFormat) {
        if (glFormat < 0 || glFormat >= glkitFormatToPixelFormatMapTable.length) {
            return -1;
        }

        return glkitFormatToPixelFormatMapTable[glFormat];
    }
}
