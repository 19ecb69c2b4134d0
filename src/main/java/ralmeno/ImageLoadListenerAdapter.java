/*
 * Adapts the image loader's listener to an ImageResponse: a failed load reports FAIL with a null
 * bitmap, and a successful one reports SUCCESS with the loaded bitmap.
 */
package ralmeno;

import android.graphics.Bitmap;
import android.view.View;

import com.galvatix.selrilio.anim.video.scheduler.ImageResponse;
import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

public class ImageLoadListenerAdapter implements ImageUtils.ImageLoadListener {
    public final ImageResponse response;

    public ImageLoadListenerAdapter(ImageResponse response) {
        this.response = response;
    }

    @Override
    public void onLoadFailed(String url, View view, ImageLoadInfo info) {
        // The url, view and load info are dropped; only the outcome reaches the response.
        response.onResponse(ImageResponse.ResponseType.FAIL, null);
    }

    @Override
    public void onLoadSucceeded(String url, View view, Bitmap bitmap) {
        response.onResponse(ImageResponse.ResponseType.SUCCESS, bitmap);
    }
}
