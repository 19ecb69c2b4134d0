package zoom.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import scroll.ScrollerProxy;

/**
 * Makes an ImageView zoomable: the image is fitted into the view (update), then dragged, flung and
 * pinch-scaled by the touch detector, and always kept inside the view where it is larger than it.
 * A long press goes to onLongClickListener.
 */
public class ImageAttacher implements TouchDetector.TouchTarget, View.OnTouchListener,
        View.OnLayoutChangeListener {
    public static boolean DEBUG = false;

    public static final int EDGE_NONE = -1;
    public static final int EDGE_LEFT = 0;
    public static final int EDGE_RIGHT = 1;
    public static final int EDGE_BOTH = 2;

    public final WeakReference<ImageView> imageViewRef;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix transformMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] values = new float[9];
    public final TouchDetector touchDetector;
    public final GestureDetector gestureDetector;
    public float minScale = 1.0F;
    public float maxScale = 3.0F;
    public boolean allowParentIntercept = true;
    public int scrollEdge = EDGE_BOTH;
    public FlingRunnable flingRunnable;
    public AttacherStateListener stateListener;
    public View.OnLongClickListener onLongClickListener;

    /** Told once the image has been fitted into the view, with the matrix that fits it. */
    public interface AttacherStateListener {
        void onInitFinish(boolean isInitSuccess, Matrix initMatrix);
    }

    public ImageAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
        Context context = imageView.getContext();
        touchDetector = new TouchDetector.ScaleDetector(context);
        touchDetector.target = this;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ImageView view = getImageView();
                if (onLongClickListener != null && view != null) {
                    onLongClickListener.onLongClick(view);
                }
            }
        });
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
    }

    public static boolean isValidImageView(ImageView imageView) {
        return imageView != null && imageView.getDrawable() != null;
    }

    public ImageView getImageView() {
        return imageViewRef.get();
    }

    /** Fits the image into the view again and drops any zoom and scroll. */
    public void update() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        boolean fitted = fitBaseMatrix(imageView);
        transformMatrix.reset();
        applyMatrix();
        if (stateListener != null) {
            stateListener.onInitFinish(fitted, new Matrix(baseMatrix));
        }
    }

    public final boolean fitBaseMatrix(ImageView imageView) {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, viewWidth, viewHeight);
        baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        return true;
    }

    /** Keeps the image inside the view and at least its fitted size, then shows it. */
    public void applyMatrix() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        float scale = getScale();
        if (scale < minScale && scale > 0) {
            float back = minScale / scale;
            transformMatrix.postScale(back, back, imageView.getWidth() / 2.0F, imageView.getHeight() / 2.0F);
        }
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
                scrollEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                dx = -rect.left;
                scrollEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                dx = viewWidth - rect.right;
                scrollEdge = EDGE_RIGHT;
            } else {
                scrollEdge = EDGE_NONE;
            }
            transformMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(transformMatrix);
        return drawMatrix;
    }

    /** Where the image now stands in the view, or null with no image. */
    public RectF getDisplayRect() {
        ImageView imageView = getImageView();
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** The zoom over the fitted size: 1 when fitted. */
    public float getScale() {
        transformMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!isValidImageView((ImageView) v)) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (flingRunnable != null) {
                flingRunnable.cancel();
                flingRunnable = null;
            }
        }
        gestureDetector.onTouchEvent(ev);
        touchDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /** Moves the image on along a fling started on its scroller, one frame a run. */
    public class FlingRunnable implements Runnable {
        public final ScrollerProxy scroller;
        public int currentX;
        public int currentY;

        public FlingRunnable(Context context) {
            scroller = ScrollerProxy.getScroller(context);
        }

        public void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            ImageView imageView = getImageView();
            if (imageView == null || scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            transformMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            imageView.postOnAnimation(this);
        }
    }
}
