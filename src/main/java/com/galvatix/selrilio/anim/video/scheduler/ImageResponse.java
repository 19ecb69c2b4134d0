package com.galvatix.selrilio.anim.video.scheduler;

import android.graphics.Bitmap;

/**
 * The outcome of one image load: SUCCESS with the bitmap, or FAIL.
 */
public interface ImageResponse {
    enum ResponseType {
        SUCCESS,
        FAIL
    }

    void onResponse(ResponseType responseType, Bitmap bitmap);
}
