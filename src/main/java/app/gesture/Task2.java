package app.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Makes an ImageView zoomable through a ScaleFlingDetector: pinches scale the image matrix about their focus,
 * drags and flings move it, and updateDisplay keeps the image inside the view and records which edges it is at.
 */
public class Task2 {

    public interface TranslateListener {
        void onTranslate(float dx, float dy);
    }

    public final ImageView view;
    public final Matrix matrix = new Matrix();
    public final ScaleFlingDetector scaleFlingDetector;
    public TranslateListener translateListener;
    public Fling flingRunnable;
    public boolean scrollEnabled = true;
    public boolean scrollLocked;
    /** The edges the image is at: 0 left/top, 1 right/bottom, 2 both, -1 neither. */
    public int horizontalMode = 2;
    public int verticalMode = 2;

    public Task2(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaleFlingDetector = new ScaleFlingDetector(view.getContext(), new GestureListener(this));
        view.setOnTouchListener((v, event) -> scaleFlingDetector.onTouchEvent(event));
    }

    public int getViewWidth(View v) {
        return v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
    }

    public int getViewHeight(View v) {
        return v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
    }

    /** Where the image now stands in the view, or null with no image. */
    public RectF getImageRect() {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Pulls the image back inside the view where it is larger than it (centred where smaller), then shows it. */
    public void updateDisplay() {
        RectF rect = getImageRect();
        if (rect != null) {
            int width = getViewWidth(view);
            int height = getViewHeight(view);
            float dx;
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
                horizontalMode = 2;
            } else if (rect.left > 0) {
                dx = -rect.left;
                horizontalMode = 0;
            } else if (rect.right < width) {
                dx = width - rect.right;
                horizontalMode = 1;
            } else {
                dx = 0;
                horizontalMode = rect.left == 0 ? 0 : rect.right == width ? 1 : -1;
            }
            float dy;
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
                verticalMode = 2;
            } else if (rect.top > 0) {
                dy = -rect.top;
                verticalMode = 0;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
                verticalMode = 1;
            } else {
                dy = 0;
                verticalMode = rect.top == 0 ? 0 : rect.bottom == height ? 1 : -1;
            }
            matrix.postTranslate(dx, dy);
        }
        view.setImageMatrix(matrix);
    }

    public static class GestureListener implements Config {
        public final Task2 task;

        public GestureListener(Task2 task) {
            this.task = task;
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            task.matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            task.updateDisplay();
        }
    }

    /** Moves the image on along a fling started on its scroller, one frame a run. */
    public class Fling implements Runnable {
        public final Task2 task = Task2.this;
        public final OverScroller scroller;
        public int currentX;
        public int currentY;

        public Fling(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            matrix.postTranslate(currentX - newX, currentY - newY);
            updateDisplay();
            currentX = newX;
            currentY = newY;
            view.postOnAnimation(this);
        }
    }
}
