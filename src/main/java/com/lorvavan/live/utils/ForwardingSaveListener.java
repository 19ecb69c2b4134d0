package com.lorvavan.live.utils;

import android.graphics.Bitmap;

import java.io.File;

import imageload.ImageLoadInfo;

/**
 * 包装类，回调外部数据
 */
public class ForwardingSaveListener implements ImageUtils.ImageSaveListener {

    /**
     * 图片保存监听器
     */
    public final ImageUtils.ImageSaveListener delegate;

    /**
     * Instantiates a new Forwarding save listener.
     *
     * @param listener 图片保存监听器
     */
    public ForwardingSaveListener(ImageUtils.ImageSaveListener listener) {
        delegate = listener;
    }

    /**
     * 图片加载失败回调
     *
     * @param imageUri  图片地址
     * @param loadError 失败原因
     */
    @Override
    public void onLoadingFailed(String imageUri, ImageLoadInfo loadError) {
        delegate.onLoadingFailed(imageUri, loadError);
    }
    /**
     * 图片保存成功的回调
     *
     * @param imageUri  图片地址
     * @param loadedImage 图片
     * @param saveFile  保存图片的地址
     */
    @Override
    public void onBitmapSaved(String imageUri, Bitmap loadedImage, File saveFile) {
        delegate.onBitmapSaved(imageUri, loadedImage, saveFile);
    }
}
