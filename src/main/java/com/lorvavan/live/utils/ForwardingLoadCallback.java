package com.lorvavan.live.utils;

import android.graphics.Bitmap;
import android.view.View;

import imageload.ImageLoadInfo;

/**
 * 加载图片回调
 */
public class ForwardingLoadCallback implements ImageUtils.ImageLoadListener {

    /**
     * 图片加载回调
     */
    public final ImageUtils.ImageLoadListener delegate;

    /**
     * Instantiates a new Forwarding load callback.
     *
     * @param listener 数据回调
     */
    public ForwardingLoadCallback(ImageUtils.ImageLoadListener listener) {
        delegate = listener;
    }

    /**
     * 图片加载失败回调
     *
     * @param imageUri  图片地址
     * @param view      ImageView控件
     * @param loadError 失败信息
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadInfo loadError) {
        delegate.onLoadingFailed(imageUri, view, loadError);
    }

    /**
     * 图片加载完成回调
     *
     * @param imageUri  图片地址
     * @param view      ImageView控件
     * @param loadedImage 图片
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        delegate.onLoadingComplete(imageUri, view, loadedImage);
    }
}
