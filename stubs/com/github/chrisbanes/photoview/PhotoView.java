// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (not served by the registry): an ImageView whose
// image can be scaled about its centre; the members the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private boolean zoomable = true;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(1f);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        matrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setScaleType(scale == 1f ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
