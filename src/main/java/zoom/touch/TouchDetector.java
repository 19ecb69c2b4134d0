/*
 * Turns raw touch events on an image view into drag, fling and pinch-zoom changes on the
 * ImageAttacher held in target. The concrete chain is ScaleDetector, which extends
 * ActivePointerDetector, which extends FlingDetector. Each onTouchEvent handles its own part and
 * then calls its parent, so one event feeds the pinch detector, then pointer tracking, then drag
 * and fling handling. Drags and pinches post changes to the attacher's transformMatrix and apply
 * them at once, while a fling passes start position, velocity and bounds to a FlingRunnable posted
 * on the view.
 */
package zoom.touch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import codec.StringDecoder;
import app.crypto.UiUtils;
import scroll.ScrollerProxy;

import java.nio.charset.StandardCharsets;

public abstract class TouchDetector {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        byte[] data = {};
        byte[] key = {-15, -52};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    /**
     * The drag code reads this on the attacher's detector: while it returns true, the parent view
     * is not allowed to take over the drag.
     */
    public abstract boolean isInProgress();

    /**
     * The drag, fling and scale code cast this to ImageAttacher without a check, so it must hold
     * one before the first touch event arrives.
     */
    public TouchTarget target;


    /**
     * Moves the image by finger deltas once the finger has passed the touch slop, and on release
     * starts a fling when the release speed is high enough.
     */
    @SuppressLint("FloatMath")
    public static class FlingDetector extends TouchDetector {
        /**
         * Obtained on ACTION_DOWN, then recycled and cleared on ACTION_UP or ACTION_CANCEL, so it
         * is null outside a gesture.
         */
        public VelocityTracker velocityTracker;
        /**
         * Stays false until the finger has moved at least touchSlop from the down point, then
         * stays true until the next ACTION_DOWN.
         */
        public boolean dragging;
        /**
         * Position of the previous accepted move. It does not advance before dragging starts, so
         * the slop test measures the total distance from the down point.
         */
        public float lastX;
        public float lastY;

        /**
         * Both thresholds are scaled to the display density by ViewConfiguration, in pixels and in
         * pixels per second.
         */
        public final float touchSlop;
        public final float minFlingVelocity;

        @Override
        public boolean isInProgress() {
            // The base detector never reports a gesture in progress; only ScaleDetector overrides
            // this.
            return false;
        }

        // Supplied by subclasses that track the active pointer
        public float getCurrentX(MotionEvent motionEvent) {
            throw null;
        }

        // Supplied by subclasses that track the active pointer
        public float getCurrentY(MotionEvent motionEvent) {
            throw null;
        }

        public FlingDetector(Context context) {
            final ViewConfiguration vc = ViewConfiguration.get(context);
            minFlingVelocity = vc.getScaledMinimumFlingVelocity();
            touchSlop = vc.getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // The action is compared without masking, so pointer-down and pointer-up events of
            // extra fingers match no case and only reach the final return.
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = getCurrentX(ev);
                    lastY = getCurrentY(ev);
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:

                    final float cx = getCurrentX(ev);
                    final float cy = getCurrentY(ev);
                    final float dx = cx - lastX;
                    final float dy = cy - lastY;

                    // With a slop of 8 px, a move of dx 3, dy 4 gives a distance of 5 and no drag;
                    // a later move of dx 6, dy 8 from the same start gives 10 and starts the drag.
                    if (!dragging) {

                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = Math.sqrt((dy * dy) + (dx * dx)) >= touchSlop;
                    }

                    if (dragging) {
                        ImageAttacher attacher = (ImageAttacher) target;
                        if (ImageAttacher.DEBUG) {
                            byte[] data = {};
                            byte[] key = {-114, -42};
                            for (int i = 0, k = 0; i < data.length; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                            }
                            String.format(new String(data, StandardCharsets.UTF_8),
                                    dx, dy);
                        }
                        // The translation is skipped when the attacher has no usable image view,
                        // but lastX and lastY still advance, so the next delta is not doubled.
                        ImageView imageView = attacher.getImageView();
                        if (imageView != null && ImageAttacher.isValidImageView(imageView)) {
                            // Each move shifts the image by the delta since the previous move, so
                            // the image follows the finger one to one.
                            attacher.transformMatrix.postTranslate(dx, dy);
                            attacher.applyMatrix();
                            // Let the parent take over the drag once the image sits at an edge
                            if (attacher.allowParentIntercept && !attacher.touchDetector.isInProgress()) {
                                int edge = attacher.scrollEdge;
                                // The parent may take the drag when scrollEdge is 2, when it is 0
                                // and the move is at least 1 px to the right, or when it is 1 and
                                // the move is at least 1 px to the left.
                                if (edge == 2 || edge == 0 && dx >= 1.0F || edge == 1 && dx <= -1.0F) {
                                    imageView.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        }
                        lastX = cx;
                        lastY = cy;
                        if (null != velocityTracker) {
                            // Samples are added only while dragging, so the fling velocity
                            // reflects the drag itself and not the movement inside the slop.
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never flings; the tracker is only released.
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // A tap, or a move that never passed the slop, ends here without a fling.
                    if (dragging) {
                        if (null != velocityTracker) {
                            lastX = getCurrentX(ev);
                            lastY = getCurrentY(ev);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(ev);
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(),
                                    vY = velocityTracker.getYVelocity();

                            // If the velocity is greater than minVelocity, start
                            // a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // The velocities are negated because the scroller works in scroll
                                // offsets, which grow as the image moves left or up: startX is
                                // minus the left edge of the displayed rectangle.
                                final float velocityX = -vX;
                                final float velocityY = -vY;
                                ImageAttacher attacher = (ImageAttacher) target;
                                boolean debug = ImageAttacher.DEBUG;
                                if (debug) {
                                    byte[] data = {};
                                    StringDecoder decoder = codec.DecoderHolder.decoder;
                                    decoder.decode(data, new byte[]{});
                                    decoder.decode(new byte[]{}, new byte[]{});
                                    decoder.decode(new byte[]{}, new byte[]{});
                                    decoder.decode(new byte[]{}, new byte[]{});
                                }
                                ImageView imageView = attacher.getImageView();
                                if (ImageAttacher.isValidImageView(imageView)) {
                                    Context context = imageView.getContext();
                                    // Each fling creates a new FlingRunnable that replaces the
                                    // attacher's previous one.
                                    ImageAttacher.FlingRunnable flingRunnable = attacher.new FlingRunnable(context);
                                    attacher.flingRunnable = flingRunnable;
                                    int viewWidth = imageView.getWidth();
                                    int viewHeight = imageView.getHeight();
                                    int startVelocityX = (int) velocityX;
                                    int startVelocityY = (int) velocityY;
                                    RectF rect = attacher.getDisplayRect();
                                    if (rect != null) {
                                        // A displayed image 1000 px wide with its left edge at
                                        // -200 in a 400 px wide view gives startX 200, minX 0 and
                                        // maxX 600, so the fling can scroll 200 px back or 400 px
                                        // further.
                                        int startX = Math.round(-rect.left);
                                        int minX;
                                        int maxX;
                                        if (viewWidth < rect.width()) {
                                            maxX = Math.round(rect.width() - viewWidth);
                                            minX = 0;
                                        } else {
                                            // When the image is no wider than the view, min, max
                                            // and start are equal, so the fling cannot move on
                                            // this axis.
                                            maxX = startX;
                                            minX = maxX;
                                        }
                                        int startY = Math.round(-rect.top);
                                        int minY;
                                        int maxY;
                                        if (viewHeight < rect.height()) {
                                            maxY = Math.round(rect.height() - viewHeight);
                                            minY = 0;
                                        } else {
                                            maxY = startY;
                                            minY = maxY;
                                        }
                                        // The runnable starts from the same offsets that are given
                                        // to the scroller.
                                        flingRunnable.currentX = startX;
                                        flingRunnable.currentY = startY;
                                        if (debug) {
                                            byte[] data = {};
                                            StringDecoder decoder = codec.DecoderHolder.decoder;
                                            decoder.decode(data, new byte[]{});
                                            decoder.decode(new byte[]{}, new byte[]{});
                                            decoder.decode(new byte[]{}, new byte[]{});
                                            decoder.decode(new byte[]{}, new byte[]{});
                                            decoder.decode(new byte[]{}, new byte[]{});
                                        }
                                        // Only fling when there is room to scroll
                                        if (startX != maxX || startY != maxY) {
                                            ((ScrollerProxy.OverScrollerWrapper) flingRunnable.scroller).overScroller.fling(
                                                    startX, startY, startVelocityX, startVelocityY,
                                                    minX, maxX, minY, maxY, 0, 0);
                                        }
                                    }
                                    // The runnable is posted even when no fling was started or the
                                    // display rectangle was null.
                                    imageView.post(attacher.flingRunnable);
                                }
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        // Runs on every ACTION_UP, with or without a fling, so each gesture
                        // obtains a fresh tracker on its next down.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is reported as consumed.
            return true;
        }
    }


    /**
     * Adds pinch-zoom on top of the active-pointer drag and fling handling: the platform
     * ScaleGestureDetector measures the pinch, and the listener applies it to the attacher's
     * matrix.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static class ScaleDetector extends ActivePointerDetector {

        public final ScaleGestureDetector scaleDetector;

        public ScaleDetector(Context context) {
            super(context);
            ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Zoom around the focus point
                    ImageAttacher attacher = (ImageAttacher) target;
                    float scaleFactor = detector.getScaleFactor();
                    float focusX = detector.getFocusX();
                    float focusY = detector.getFocusY();
                    if (ImageAttacher.DEBUG) {
                        byte[] data = {};
                        byte[] key = {49, -55};
                        for (int i = 0, k = 0; i < data.length; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        String.format(new String(data, StandardCharsets.UTF_8), scaleFactor, focusX,
                                focusY);
                    }
                    // Growth stops only once the scale reaches maxScale, and shrinking is always
                    // allowed here. At scale 3 with maxScale 3, a factor of 1.1 is ignored and 0.9
                    // is applied. A step that starts below the cap can pass it: 2.9 × 1.1 gives
                    // 3.19.
                    if (ImageAttacher.isValidImageView(attacher.getImageView())
                            && (attacher.getScale() < attacher.maxScale || scaleFactor < 1.0F)) {
                        // Scaling about the focus keeps the point between the fingers fixed on
                        // screen.
                        attacher.transformMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                        attacher.applyMatrix();
                    }
                    // Returning true marks the event as handled, so the detector measures the next
                    // factor from this event.
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Returning true lets the detector go on to report onScale calls for this
                    // gesture.
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // NO-OP
                }
            };
            scaleDetector = new ScaleGestureDetector(context, onScaleGestureListener);
        }

        @Override
        public boolean isInProgress() {
            // True while a pinch is under way; FlingDetector reads this to keep the parent from
            // intercepting in the middle of a pinch.
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The pinch detector sees each event first, then pointer tracking and drag handling
            // run on the same event, so a two-finger gesture can both scale and pan.
            scaleDetector.onTouchEvent(ev);
            super.onTouchEvent(ev);
            return true;
        }
    }

    /**
     * Tracks one active pointer so drag deltas follow a single finger through multi-finger
     * gestures, and supplies getCurrentX and getCurrentY to FlingDetector.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static class ActivePointerDetector extends FlingDetector {

        /**
         * -1 equals MotionEvent.INVALID_POINTER_ID and means no pointer is tracked.
         */
        public int activePointerId = -1;
        /**
         * Index of the active pointer in the current event. It is recomputed on every event
         * because indices change as fingers go down and up.
         */
        public int activePointerIndex = 0;

        public ActivePointerDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking strips the pointer index bits, so secondary-pointer actions reach the
            // ACTION_POINTER_UP case.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The lifting pointer's index sits in the action's pointer-index bits.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        // lastX and lastY jump to the remaining finger, so the next move delta is
                        // measured from it and not from the lifted finger.
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // findPointerIndex returns -1 when the id is not in this event; getCurrentX and
            // getCurrentY then fall back to the first pointer.
            activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            // Runs after the pointer update, so FlingDetector reads the position of the right
            // finger.
            super.onTouchEvent(ev);
            return true;
        }

        @Override
        public float getCurrentX(MotionEvent ev) {
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                // Falls back to the event's first pointer when activePointerIndex is not valid for
                // this event.
                return ev.getX();
            }
        }

        @Override
        public float getCurrentY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }
    }

    /**
     * A callback to be invoked by TouchDetector when a touch events occur
     * (fling for example)
     */
    public interface TouchTarget {
    }
}
