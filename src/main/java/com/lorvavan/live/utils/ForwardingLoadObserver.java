/*
 * Forwards both image-load callbacks unchanged to the final delegate set once in the constructor.
 * It adds no behaviour of its own, and a null delegate makes each callback throw
 * NullPointerException.
 */
package com.lorvavan.live.utils;

import android.graphics.Bitmap;
import android.view.View;

import imageload.ImageLoadInfo;

public class ForwardingLoadObserver implements ImageUtils.ImageLoadListener {

    public final ImageUtils.ImageLoadListener delegate;

    public ForwardingLoadObserver(ImageUtils.ImageLoadListener listener) {
        delegate = listener;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadInfo loadError) {
        delegate.onLoadingFailed(imageUri, view, loadError);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        delegate.onLoadingComplete(imageUri, view, loadedImage);
    }
}
