/*
 * Shows a row of overlapping images. setData clears the view, then for each item it inflates a
 * cell, starts an async load of the item's url with a placeholder, and adds the image view as an
 * itemSize square. Each image is shifted right by itemSize minus spacing.
 */
package com.lorvavan.audio.common.view.image;

import app.widget.AsyncImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

import java.util.List;

import app.util5.DensityUtil;

public class MultiImageView extends FrameLayout {
    public int spacing = DensityUtil.dpToPx(8.0F);
    public int itemSize = DensityUtil.dpToPx(28.0F);

    public MultiImageView(@NonNull Context context) {
        super(context);
        DensityUtil.dpToPx(14.0F);
    }

    public MultiImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DensityUtil.dpToPx(14.0F);
    }

    public MultiImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DensityUtil.dpToPx(14.0F);
    }

    public void setData(List<ImageItem> data) {
        // Null and empty lists both just clear the row.
        if (data == null || data.isEmpty()) {
            removeAllViews();
            return;
        }
        removeAllViews();
        int i = itemSize;
        int size = data.size();
        for (int j = 0; j < size; j++) {
            ImageItem item = data.get(j);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.qk, this, false);
            AsyncImageView image = (AsyncImageView) itemView.findViewById(R.id.aig);
            image.loadImageWithCallback(item.url, R.drawable.uy, null);
            FrameLayout.LayoutParams params = new LayoutParams(i, i);
            // The start margin is j * (itemSize - spacing). With 28 dp and 8 dp, the images start
            // at 0, 20 and 40 dp, and each one covers the last 8 dp of the one before it.
            params.setMarginStart(j == 0 ? 0 : j * this.itemSize - j * spacing);
            addView(image, params);
        }
    }

    public static class ImageItem {
        public String url;
    }
}
