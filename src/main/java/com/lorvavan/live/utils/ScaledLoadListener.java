/*
 * Passes image-load results to a delegate after redrawing the loaded bitmap into a width by height
 * ImageView with the chosen scale type. onLoadingComplete renders the image offscreen through the
 * view's drawing cache and scales the capture, while failures pass straight through.
 */
package com.lorvavan.live.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvavan.live.R;

import imageload.ImageLoadInfo;

/**
 * 图片加载监听器
 */
public class ScaledLoadListener implements ImageUtils.ImageLoadListener {

    /**
     * 图片ImageView控件的缩放类型
     */
    public final ImageView.ScaleType scaleType;
    /**
     * 图片加载监听器
     */
    public final ImageUtils.ImageLoadListener delegate;
    /**
     * 图片宽度
     */
    public final int width;
    /**
     * 图片高度
     */
    public final int height;

    /**
     * Instantiates a new Scaled load listener.
     *
     * @param scaleTypeSrc ImageView控件的缩放类型
     * @param width      图片宽度
     * @param height     图片高度
     * @param listener   图片加载监听器
     */
    public ScaledLoadListener(ImageView.ScaleType scaleTypeSrc, int width, int height, ImageUtils.ImageLoadListener listener) {
        this.scaleType = scaleTypeSrc;
        this.width = width;
        this.height = height;
        this.delegate = listener;
    }

    /**
     * 加载失败回调
     *
     * @param imageUri  图片地址
     * @param view      图片显示ImageView控件
     * @param loadError 加载失败的信息
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadInfo loadError) {
        // A null delegate is allowed here and simply receives nothing.
        if (delegate != null) {
            delegate.onLoadingFailed(imageUri, view, loadError);
        }
    }

    /**
     * 加载成功回调
     * 生成一张图片，并且对生成的图片进行缩放使其适应控件尺寸
     *
     * @param imageUri    图片地址
     * @param view        图片显示ImageView控件
     * @param originImage 图片
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap originImage) {
        // A null bitmap or a null ImageUtils.application ends the call without telling the
        // delegate anything.
        if (originImage != null) {
            Application application = ImageUtils.application;
            if (application != null) {
                // 创建了一个ImageView控件
                ImageView iv = (ImageView) LayoutInflater.from(application).inflate(
                        R.layout.li, null);
                // A null scaleType keeps whatever the inflated layout sets.
                if (scaleType != null) {
                    iv.setScaleType(scaleType);
                }
                iv.setImageBitmap(originImage);
                iv.setDrawingCacheEnabled(true);
                // Raw ints go in as measure specs, so a small positive width carries mode
                // UNSPECIFIED. layout then fixes the bounds from 0,0 to width,height, for example
                // 200 by 100.
                iv.measure(width, height);
                iv.layout(0, 0, width, height);
                iv.buildDrawingCache();
                Bitmap finalBitmap = iv.getDrawingCache();
                // If no cache bitmap could be built, the delegate gets the original image
                // unscaled.
                if (finalBitmap == null) {
                    if (delegate != null) {
                        delegate.onLoadingComplete(imageUri, view, originImage);
                    }
                } else if (delegate != null) {
                    // 创建缩放图
                    Bitmap bitmapNew = Bitmap.createScaledBitmap(finalBitmap,
                            width, height, true);
                    // The capture is rescaled with filtering to exactly width by height before it
                    // is passed on.
                    delegate.onLoadingComplete(imageUri, view, bitmapNew);
                }
                // The cache is released only after the delegate call, because the scaled copy is
                // made from it.
                iv.destroyDrawingCache();
                iv.setDrawingCacheEnabled(false);
            }
        }
    }
}
