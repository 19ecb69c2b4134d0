package com.lanvitor.rtc.internal.listener;

import android.graphics.Bitmap;

/**
 * Receives a captured video frame as a bitmap.
 */
public interface LVVideoFrameCaptureCallback {
    void onVideoFrameCaptured(Bitmap frame);
}
