/*
 * Declares three blur options: BLUR_SMALL, BLUR_MID and BLUR_FULL.
 */
package com.lorvavan.common.util.bitmap;

public enum LMBitmapUtil$BlurType {
        BLUR_SMALL,
        BLUR_MID,
        BLUR_FULL
    }
