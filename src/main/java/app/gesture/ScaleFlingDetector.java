/*
 * Turns raw touch events into drag and fling actions for a Task2 gesture listener, and detects
 * pinches with a ScaleGestureDetector. onTouchEvent follows one active pointer and a
 * VelocityTracker through each down-to-up sequence. A drag past the touch slop translates the
 * listener's task matrix and decides whether the parent view may intercept. A fast enough release
 * starts a Fling runnable bounded by the image rectangle. The listener passed in must be a
 * Task2.GestureListener, since every callback casts it to that type.
 */
package app.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.lorvavan.live.utils.CommonsSDK;

public class ScaleFlingDetector {

    public final ScaleGestureDetector scaleDetector;
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL.
     */
    public VelocityTracker velocityTracker;

    /**
     * Index of activePointerId within the latest event, recomputed at the end of every
     * onTouchEvent call. An activePointerId of -1 means no pointer is being tracked.
     */
    public int activePointerIndex = 0;
    public int activePointerId = -1;

    /**
     * Set once movement reaches touchSlop and kept until the next ACTION_DOWN clears it.
     */
    public boolean isDragging;

    /**
     * Position of the active pointer at the last accepted step; drag deltas are measured from
     * here.
     */
    public float lastX;
    public float lastY;

    public final float touchSlop;
    /**
     * In pixels per second, the same units computeCurrentVelocity(1000) produces.
     */
    public final float minFlingVelocity;

    public Config listener;

    public ScaleFlingDetector(Context context, Config listener) {
        ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float scaleFactor = detector.getScaleFactor();
                // Returning false for NaN or infinite factors leaves the event unhandled, so
                // ScaleGestureDetector keeps accumulating instead of resetting its reference span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                } else {
                    // Negative factors are dropped but still reported as handled.
                    if (scaleFactor >= 0.0F) {
                        ((Task2.GestureListener) ScaleFlingDetector.this.listener).onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    }
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Always accepting the start lets every pinch reach onScale.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        this.scaleDetector = new ScaleGestureDetector(context, onScaleGestureListener);
    }

    public final float getActiveX(MotionEvent event) {
        // Falls back to the event's first pointer when the stored index is not valid for this
        // event, for example after findPointerIndex returned -1.
        try {
            return event.getX(this.activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getActiveY(MotionEvent event) {
        try {
            return event.getY(this.activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isScaling() {
        return this.scaleDetector.isInProgress();
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {

        // Masking with 255 strips the pointer-index bits, so multi-touch variants compare as plain
        // actions.
        int eventType = motionEvent.getAction() & 255;
        switch (eventType) {

            case MotionEvent.ACTION_DOWN:
                this.activePointerId = motionEvent.getPointerId(0);

                VelocityTracker velocityTracker = VelocityTracker.obtain();
                this.velocityTracker = velocityTracker;

                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }

                this.lastX = this.getActiveX(motionEvent);
                this.lastY = this.getActiveY(motionEvent);
                // Each new gesture starts undragged, so small jitter after touch-down does not
                // move the image.
                this.isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {

                float currentX = this.getActiveX(motionEvent);
                float currentY = this.getActiveY(motionEvent);
                float moveX = currentX - this.lastX;
                float moveY = currentY - this.lastY;

                if (!this.isDragging) {
                    // For example, moveX 3 and moveY 4 give a distance of 5, which stays below a
                    // slop of 8. lastX and lastY are not updated before dragging starts, so the
                    // distance keeps adding up from the down point.
                    this.isDragging = Math.sqrt(moveX * moveX + moveY * moveY) >= touchSlop;
                }

                if (this.isDragging) {
                    Task2.GestureListener gestureListener = (Task2.GestureListener) this.listener;
                    // Skips translation while a pinch is in progress, so the two gestures do not
                    // fight over the matrix.
                    if (!gestureListener.task.scaleFlingDetector.isScaling()) {
                        if (gestureListener.task.translateListener != null) {
                            gestureListener.task.translateListener.onTranslate(moveX, moveY);
                        }

                        // The matrix changes before updateDisplay so the new offset is what gets
                        // shown.
                        gestureListener.task.matrix.postTranslate(moveX, moveY);
                        gestureListener.task.updateDisplay();
                        ViewParent parent = gestureListener.task.view.getParent();

                        // With scrolling enabled and not locked, the edge modes decide whether the
                        // parent may take over. Otherwise the parent is told not to intercept, so
                        // the drag stays with this view.
                        if (gestureListener.task.scrollEnabled && !gestureListener.task.scaleFlingDetector.isScaling() && !gestureListener.task.scrollLocked) {
                            // Hand the gesture back to the parent depending on the edge modes
                            int horizontalMode = gestureListener.task.horizontalMode;
                            // For example, horizontal mode 0 with moveX 3 releases the parent,
                            // mode 1 needs a moveX of -1 or less, and mode 2 always releases.
                            // Vertical modes 0 and 1 test moveY the same way.
                            boolean releaseParent = horizontalMode == 2 || (horizontalMode == 0 && moveX >= 1.0F) || (horizontalMode == 1 && moveX <= -1.0F);
                            if (!releaseParent) {
                                int verticalMode = gestureListener.task.verticalMode;
                                releaseParent = (verticalMode == 0 && moveY >= 1.0F) || (verticalMode == 1 && moveY <= -1.0F);
                            }
                            if (releaseParent && parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // Updated only while dragging, so each later delta is just the step since the
                    // previous move.
                    this.lastX = currentX;
                    this.lastY = currentY;
                    VelocityTracker tracker = this.velocityTracker;
                    if (tracker != null) {
                        tracker.addMovement(motionEvent);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = -1;
                VelocityTracker velocityTracker2 = this.velocityTracker;
                if (velocityTracker2 != null) {
                    velocityTracker2.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                this.activePointerId = -1;
                // A release with no drag or no tracker skips the fling and only recycles the
                // tracker.
                if (this.isDragging && this.velocityTracker != null) {
                    this.lastX = this.getActiveX(motionEvent);
                    this.lastY = this.getActiveY(motionEvent);
                    this.velocityTracker.addMovement(motionEvent);
                    this.velocityTracker.computeCurrentVelocity(1000);

                    {
                        float vX = this.velocityTracker.getXVelocity();
                        float vY = this.velocityTracker.getYVelocity();

                        // The faster axis decides; for example, vX -300 and vY 900 compares 900
                        // against minFlingVelocity.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                            Task2.GestureListener gestureListener = (Task2.GestureListener) this.listener;
                            // A new Fling is built for each qualifying release, replacing any
                            // earlier one stored on the task.
                            gestureListener.task.flingRunnable = gestureListener.task.new Fling(gestureListener.task.view.getContext());
                            Task2.Fling flingRunnable = gestureListener.task.flingRunnable;
                            int viewWidth = gestureListener.task.getViewWidth(gestureListener.task.view);
                            int viewHeight = gestureListener.task.getViewHeight(gestureListener.task.view);
                            // Negated because the scroller positions are -rect.left and -rect.top,
                            // which grow as the image moves opposite to the finger.
                            int velocityX = (int) (-vX);
                            int velocityY = (int) (-vY);
                            RectF rect = flingRunnable.task.getImageRect();
                            if (rect != null) {
                                // For example, a view width of 100 with rect left -50 and width
                                // 300 gives startX 50, minX 0 and maxX 200. An image no wider than
                                // the view pins minX and maxX to startX, so it cannot fling on
                                // that axis.
                                int startX = Math.round(-rect.left);
                                int minX;
                                int maxX;
                                if ((float) viewWidth < rect.width()) {
                                    maxX = Math.round(rect.width() - (float) viewWidth);
                                    minX = 0;
                                } else {
                                    maxX = startX;
                                    minX = startX;
                                }

                                int startY = Math.round(-rect.top);
                                int minY;
                                int maxY;
                                if ((float) viewHeight < rect.height()) {
                                    maxY = Math.round(rect.height() - (float) viewHeight);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = startY;
                                }

                                flingRunnable.currentX = startX;
                                flingRunnable.currentY = startY;
                                // fling is skipped only when both start coordinates already equal
                                // their maxima.
                                if (startX != maxX || startY != maxY) {
                                    flingRunnable.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                                }
                            }

                            // Posted even when the image rect is null, in which case no scroller
                            // fling was started here.
                            gestureListener.task.view.post(gestureListener.task.flingRunnable);
                        }

                    }

                }

                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Bits 8 to 15 of the action hold the index of the pointer going up.
                int pointerIndex = (motionEvent.getAction() & '\uff00') >> 8;
                int pointerId = motionEvent.getPointerId(pointerIndex);

                if (pointerId == this.activePointerId)
                {
                    int newPointerIndex;
                    // When the active pointer lifts, tracking moves to the other of the first two
                    // pointers. lastX and lastY jump to that pointer so the next delta does not
                    // include the switch.
                    if (pointerIndex == 0) {
                        newPointerIndex = 1;
                    } else {
                        newPointerIndex = 0;
                    }

                    this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                    this.lastX = motionEvent.getX(newPointerIndex);
                    this.lastY = motionEvent.getY(newPointerIndex);
                    break;
                }

        }
        {
            // With no active pointer, the index is looked up for id 0. findPointerIndex returns -1
            // if that id is absent, and getActiveX and getActiveY then fall back.
            int pointerId = this.activePointerId;
            if (pointerId == -1) {
                pointerId = 0;
            }

            this.activePointerIndex = motionEvent.findPointerIndex(pointerId);
            // Every event is reported as consumed.
            return true;
        }
    }

}
