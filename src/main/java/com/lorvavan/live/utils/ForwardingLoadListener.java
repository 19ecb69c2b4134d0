package com.lorvavan.live.utils;

import android.graphics.Bitmap;
import android.view.View;

import imageload.ImageLoadInfo;

/**
 * 图片加载监听器
 */
public class ForwardingLoadListener implements ImageUtils.ImageLoadListener {

    /**
     * 图片加载监听器
     */
    public final ImageUtils.ImageLoadListener delegate;

    /**
     * Instantiates a new Forwarding load listener.
     *
     * @param listener 图片加载监听器
     */
    public ForwardingLoadListener(ImageUtils.ImageLoadListener listener) {
        delegate = listener;
    }

    /**
     * 图片加载失败回调
     *
     * @param imageUri  图片地址
     * @param view      图片显示ImageView控件
     * @param loadError 失败原因
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadInfo loadError) {
        delegate.onLoadingFailed(imageUri, view, loadError);
    }

    /**
     * 图片加载成功回调
     *
     * @param imageUri  图片地址
     * @param view      图片显示ImageView控件
     * @param loadedImage 图片
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        delegate.onLoadingComplete(imageUri, view, loadedImage);
    }
}
