/*
 * Turns the image into a pinch-zoomable, pannable view by driving an image Matrix with the MATRIX
 * scale type. On the first global layout with a drawable, the image is fitted and centered, and
 * minScale, doubleTapScale (2x the fit) and maxScale (4x the fit) are set. onTouch passes each
 * event to the GestureDetector, where a double tap starts a ZoomAnimation, and to the
 * ScaleGestureDetector, whose onScale handles pinches; it then pans by the movement of the average
 * pointer position. constrainMatrix keeps edges inside the view after each scale. Inside a
 * ViewPager, the parent is asked not to intercept touches while the image is larger than the view.
 */
package app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.text.ConvertHelper;
import com.lorvavan.live.utils.CommonsSDK;

public class ZoomImageView extends AsyncImageView implements ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    /**
     * True while a ZoomAnimation is running; double taps are ignored until it ends.
     */
    public boolean isZooming;
    /**
     * Average pointer position of the previous event; it is reset whenever the pointer count
     * changes, so adding or lifting a finger does not cause a jump.
     */
    public float lastFocusX;
    public float lastFocusY;
    public int pointerCount;
    public boolean canScrollX;
    public boolean canScrollY;
    /**
     * minScale and maxScale stay 0 until onGlobalLayout has fitted a drawable.
     */
    public float minScale;
    public float maxScale;
    public Matrix imageMatrix;
    public ScaleGestureDetector scaleDetector;
    public boolean isDragging;
    public float touchSlop;
    /**
     * Set once the fit is done; nothing in this class clears it, so a later drawable is not fitted
     * again.
     */
    public boolean laidOut = false;
    public float doubleTapScale;
    public GestureDetector gestureDetector;

    /**
     * Drawable bounds mapped through the matrix into view coordinates; an empty rect when there is
     * no drawable.
     */
    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            rectF.set(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.imageMatrix.mapRect(rectF);
        }

        return rectF;
    }

    /**
     * Entry 0 is the x scale; with only uniform scales and translations applied, it is the current
     * zoom factor.
     */
    public float getScale() {
        float[] values = new float[9];
        this.imageMatrix.getValues(values);
        return values[0];
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (!this.laidOut) {
            int width = this.getWidth();
            int height = this.getHeight();
            Drawable drawable = this.getDrawable();
            if (drawable != null) {
                int drawableWidth = drawable.getIntrinsicWidth();
                int drawableHeight = drawable.getIntrinsicHeight();
                float drawableScale = 1.0F;
                // Fits the image inside the view. For example, a 1080x1920 view with a 2160x1000
                // drawable gets 1080/2160 = 0.5. A dimension equal to the view's counts as
                // fitting on that axis.
                if (width >= drawableWidth && height < drawableHeight) {
                    drawableScale = height * 1.0F / drawableHeight;
                }

                if (width < drawableWidth && height >= drawableHeight) {
                    drawableScale = width * 1.0F / drawableWidth;
                }

                // When the image is larger or smaller on both axes, the smaller ratio is used.
                // When one axis equals the view and the other is smaller, the scale stays 1.
                if (width < drawableWidth && height < drawableHeight || width > drawableWidth && height > drawableHeight) {
                    drawableScale = Math.min(width * 1.0F / drawableWidth, height * 1.0F / drawableHeight);
                }

                this.minScale = drawableScale;
                this.doubleTapScale = drawableScale * 2.0F;
                this.maxScale = drawableScale * 4.0F;
                // Translating first puts the drawable's center on the view's center, and scaling
                // about that center keeps it there. In the 1080x1920 example, dx = 540 - 1080 =
                // -540 and dy = 960 - 500 = 460, then scale 0.5 about (540, 960); the divisions
                // are integer.
                int dx = width / 2 - drawableWidth / 2;
                int dy = height / 2 - drawableHeight / 2;
                this.imageMatrix.postTranslate(dx, dy);
                this.imageMatrix.postScale(this.minScale, this.minScale, width / 2, height / 2);
                this.setImageMatrix(this.imageMatrix);
                this.laidOut = true;
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = this.getScale();
        float scaleFactor = detector.getScaleFactor();
        if (this.getDrawable() == null) {
            return true;
        } else {
            // Only zooming in below maxScale or out above minScale is applied. The factor is
            // clamped, so scale 3.5 with max 4 and factor 1.2 gives 4 / 3.5 ≈ 1.14.
            if (scale < this.maxScale && scaleFactor > 1.0F || scale > this.minScale && scaleFactor < 1.0F) {
                if (scale * scaleFactor > this.maxScale) {
                    scaleFactor = this.maxScale / scale;
                }

                if (scale * scaleFactor < this.minScale) {
                    scaleFactor = this.minScale / scale;
                }

                this.imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                this.constrainMatrix();
                this.setImageMatrix(this.imageMatrix);
            }

            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A double tap consumed here skips the scale and pan handling for that event.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }

        this.scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float focusX = 0.0F;
        float focusY = 0.0F;

        for (int i = 0; i < pointerCount; ++i) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }

        focusX /= pointerCount;
        focusY /= pointerCount;
        if (this.pointerCount != pointerCount) {
            this.isDragging = false;
            this.lastFocusX = focusX;
            this.lastFocusY = focusY;
        }

        this.pointerCount = pointerCount;
        RectF rect = this.getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The 0.01 margin keeps float rounding from counting a fitted image as larger than
                // the view.
                if (this.getParent() instanceof ViewPager && ((rect.width() - this.getWidth()) > 0.01D || (rect.height() - this.getHeight()) > 0.01D)) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.getParent() instanceof ViewPager && ((rect.width() - this.getWidth()) > 0.01D || (rect.height() - this.getHeight()) > 0.01D)) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                float dx = focusX - this.lastFocusX;
                float dy = focusY - this.lastFocusY;
                if (!this.isDragging) {
                    // lastFocus is updated on every move, so the slop is measured from the
                    // previous event, not from the touch-down point.
                    this.isDragging = Math.sqrt(dx * dx + dy * dy) > this.touchSlop;
                }

                if (this.isDragging && this.getDrawable() != null) {
                    this.canScrollX = this.canScrollY = true;
                    // An axis where the image is smaller than the view is not panned.
                    if (rect.width() < this.getWidth()) {
                        this.canScrollX = false;
                        dx = 0.0F;
                    }

                    if (rect.height() < this.getHeight()) {
                        this.canScrollY = false;
                        dy = 0.0F;
                    }

                    this.imageMatrix.postTranslate(dx, dy);
                    rect = this.getMatrixRectF();
                    int viewWidth = this.getWidth();
                    int viewHeight = this.getHeight();
                    float translateY = 0.0F;
                    float translateX = 0.0F;
                    // Pulls back any edge that left the view. For example, a pan leaving the left
                    // edge at 30 gets translateX = -30.
                    if (rect.top > 0.0F && this.canScrollY) {
                        translateY = -rect.top;
                    }

                    if (rect.bottom < viewHeight && this.canScrollY) {
                        translateY = viewHeight - rect.bottom;
                    }

                    if (rect.left > 0.0F && this.canScrollX) {
                        translateX = -rect.left;
                    }

                    if (rect.right < viewWidth && this.canScrollX) {
                        translateX = viewWidth - rect.right;
                    }

                    this.imageMatrix.postTranslate(translateX, translateY);
                    this.setImageMatrix(this.imageMatrix);
                }

                this.lastFocusX = focusX;
                this.lastFocusY = focusY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resets the count so the next gesture starts with a fresh focus baseline.
                this.pointerCount = 0;
            default:
                break;
        }

        return true;
    }

    // Keeps the image edges inside the view and centers it along an axis where it is smaller.
    public final void constrainMatrix() {
        RectF rect = this.getMatrixRectF();
        int width = this.getWidth();
        int height = this.getHeight();
        float translateX = 0.0F;
        float translateY = 0.0F;
        if (rect.width() >= width) {
            if (rect.left > 0.0F) {
                translateX = -rect.left;
            }

            if (rect.right < width) {
                translateX = width - rect.right;
            }
        }

        if (rect.height() >= height) {
            if (rect.top > 0.0F) {
                translateY = -rect.top;
            }

            if (rect.bottom < height) {
                translateY = height - rect.bottom;
            }
        }

        // Centers horizontally. For example, with a width of 1080 and a rect from 100 to 700, 540
        // - 700 + 300 = 140, which moves the rect to 240..840.
        if (rect.width() < width) {
            translateX = (width / 2) - rect.right + rect.width() / 2.0F;
        }

        if (rect.height() < height) {
            translateY = ConvertHelper.heightRatio(rect, 2.0F, height / 2 - rect.bottom);
        }

        this.imageMatrix.postTranslate(translateX, translateY);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.imageMatrix = new Matrix();
        // 8 px is used unless CommonsSDK provides a view configuration, whose scaled touch slop
        // then replaces it.
        this.touchSlop = 8.0F;
        // MATRIX is needed for setImageMatrix to control the drawing.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
        if (CommonsSDK.getViewConfiguration() != null) {
            this.touchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
        }

        // A double tap animates to doubleTapScale from below it, and back to minScale otherwise,
        // about the tap point, one step every 16 ms.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (ZoomImageView.this.isZooming) {
                    return true;
                } else {
                    float x = e.getX();
                    float y = e.getY();
                    float scale = ZoomImageView.this.getScale();
                    if (scale < ZoomImageView.this.doubleTapScale) {
                        ZoomImageView.this.postDelayed(ZoomImageView.this.new ZoomAnimation(ZoomImageView.this.doubleTapScale, x, y), 16L);
                        ZoomImageView.this.isZooming = true;
                    } else {
                        ZoomImageView.this.postDelayed(ZoomImageView.this.new ZoomAnimation(ZoomImageView.this.minScale, x, y), 16L);
                        ZoomImageView.this.isZooming = true;
                    }

                    return true;
                }
            }
        });
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Multiplies the scale by 1.07 or 0.97 each frame until the target is passed, then applies
     * target/scale to land on it exactly. From 0.5 to 1.0 this takes 11 frames, reaching 0.5 *
     * 1.07^11 ≈ 1.052, and the final step is about 0.95.
     */
    public class ZoomAnimation implements Runnable {
        public float targetScale;
        public float focusX;
        public float focusY;
        public float scaleStep;

        public ZoomAnimation(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.focusX = x;
            this.focusY = y;
            if (ZoomImageView.this.getScale() < targetScale) {
                this.scaleStep = 1.07F;
            }

            if (ZoomImageView.this.getScale() > targetScale) {
                this.scaleStep = 0.97F;
            }

        }

        @Override
        public void run() {
            ZoomImageView.this.imageMatrix.postScale(this.scaleStep, this.scaleStep, this.focusX, this.focusY);
            ZoomImageView.this.constrainMatrix();
            ZoomImageView.this.setImageMatrix(ZoomImageView.this.imageMatrix);
            float scale = ZoomImageView.this.getScale();
            if (this.scaleStep > 1.0F && scale < this.targetScale || this.scaleStep < 1.0F && scale > this.targetScale) {
                ZoomImageView.this.postDelayed(this, 16L);
            } else {
                ZoomImageView.this.isZooming = false;
                float remainingScale = this.targetScale / scale;
                ZoomImageView.this.imageMatrix.postScale(remainingScale, remainingScale, this.focusX, this.focusY);
                ZoomImageView.this.constrainMatrix();
                ZoomImageView.this.setImageMatrix(ZoomImageView.this.imageMatrix);
            }

        }
    }
}
