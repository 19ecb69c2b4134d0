package app.view2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.Arrays;

/**
 * Drags one child of a parent view with the finger and lets it settle afterwards. DragBackLayout
 * drives it from its own touch handling and reads its state: 0 idle, 1 dragging, 2 settling.
 * Pointer positions are kept per pointer id; edges are 1 left, 2 right, 4 top, 8 bottom.
 */
public class DragHelper {

    /** What the parent decides about a drag; a child may be dragged sideways across its width by default. */
    public static abstract class Callback {
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public void onViewDragStateChanged(int state) {
        }

        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    private static final int SETTLE_DURATION = 256;

    public final ViewGroup parent;
    public final Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final OverScroller scroller;
    public final float maxVelocity;
    public final int edgeSize;
    public int touchSlop;
    public int state = STATE_IDLE;
    public View capturedView;
    public int activePointerId = -1;
    public int trackingEdges;
    public VelocityTracker velocityTracker;
    public float[] initialMotionX = new float[0];
    public float[] initialMotionY = new float[0];
    public float[] lastMotionX = new float[0];
    public float[] lastMotionY = new float[0];
    public int[] initialEdgesTouched = new int[0];
    public int[] edgeDragsInProgress = new int[0];
    public int pointersDown;

    /** Posted when a settle has run out: the drag is idle again. */
    public final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            setDragState(STATE_IDLE);
        }
    };

    public DragHelper(Context context, ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxVelocity = configuration.getScaledMaximumFlingVelocity();
        this.edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        this.scroller = new OverScroller(context, new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        });
    }

    public void setDragState(int newState) {
        handler.removeCallbacks(settleRunnable);
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            if (newState == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    /** Forgets the pointers and the velocity; a held view stays where it is. */
    public void cancel() {
        activePointerId = -1;
        clearMotionHistory();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void clearMotionHistory() {
        Arrays.fill(initialMotionX, 0);
        Arrays.fill(initialMotionY, 0);
        Arrays.fill(lastMotionX, 0);
        Arrays.fill(lastMotionY, 0);
        Arrays.fill(initialEdgesTouched, 0);
        Arrays.fill(edgeDragsInProgress, 0);
        pointersDown = 0;
    }

    public void clearMotionHistory(int pointerId) {
        if (pointerId < 0 || pointerId >= initialMotionX.length) {
            return;
        }
        initialMotionX[pointerId] = 0;
        initialMotionY[pointerId] = 0;
        lastMotionX[pointerId] = 0;
        lastMotionY[pointerId] = 0;
        initialEdgesTouched[pointerId] = 0;
        edgeDragsInProgress[pointerId] = 0;
        pointersDown &= ~(1 << pointerId);
    }

    private void ensureMotionHistorySize(int pointerId) {
        if (initialMotionX.length <= pointerId) {
            int size = pointerId + 1;
            initialMotionX = Arrays.copyOf(initialMotionX, size);
            initialMotionY = Arrays.copyOf(initialMotionY, size);
            lastMotionX = Arrays.copyOf(lastMotionX, size);
            lastMotionY = Arrays.copyOf(lastMotionY, size);
            initialEdgesTouched = Arrays.copyOf(initialEdgesTouched, size);
            edgeDragsInProgress = Arrays.copyOf(edgeDragsInProgress, size);
        }
    }

    public void saveInitialMotion(float x, float y, int pointerId) {
        ensureMotionHistorySize(pointerId);
        initialMotionX[pointerId] = lastMotionX[pointerId] = x;
        initialMotionY[pointerId] = lastMotionY[pointerId] = y;
        initialEdgesTouched[pointerId] = getEdgesTouched((int) x, (int) y);
        pointersDown |= 1 << pointerId;
    }

    public void saveLastMotion(MotionEvent event) {
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            if (isValidPointerForActionMove(pointerId)) {
                lastMotionX[pointerId] = event.getX(i);
                lastMotionY[pointerId] = event.getY(i);
            }
        }
    }

    /** A pointer counts only while it is down since a saved initial position. */
    public boolean isValidPointerForActionMove(int pointerId) {
        return pointerId >= 0 && pointerId < 32 && (pointersDown & (1 << pointerId)) != 0;
    }

    private int getEdgesTouched(int x, int y) {
        int result = 0;
        if (x < parent.getLeft() + edgeSize) {
            result |= 1;
        }
        if (y < parent.getTop() + edgeSize) {
            result |= 4;
        }
        if (x > parent.getRight() - edgeSize) {
            result |= 2;
        }
        if (y > parent.getBottom() - edgeSize) {
            result |= 8;
        }
        return result;
    }

    /** Starts an edge drag for each tracked edge that the pointer began on and now moves away from. */
    public void reportNewEdgeDrags(float dx, float dy, int pointerId) {
        int dragsStarted = 0;
        if (checkNewEdgeDrag(dx, dy, pointerId, 1)) {
            dragsStarted |= 1;
        }
        if (checkNewEdgeDrag(dy, dx, pointerId, 4)) {
            dragsStarted |= 4;
        }
        if (checkNewEdgeDrag(-dx, dy, pointerId, 2)) {
            dragsStarted |= 2;
        }
        if (checkNewEdgeDrag(-dy, dx, pointerId, 8)) {
            dragsStarted |= 8;
        }
        if (dragsStarted != 0) {
            edgeDragsInProgress[pointerId] |= dragsStarted;
            callback.onEdgeDragStarted(dragsStarted, pointerId);
        }
    }

    private boolean checkNewEdgeDrag(float delta, float odelta, int pointerId, int edge) {
        if ((initialEdgesTouched[pointerId] & edge) != edge || (trackingEdges & edge) == 0
                || (edgeDragsInProgress[pointerId] & edge) == edge) {
            return false;
        }
        return delta > touchSlop && Math.abs(delta) > Math.abs(odelta);
    }

    /** Whether a move of (dx, dy) over the child is far enough to start dragging it. */
    public boolean checkTouchSlop(View child, float dx, float dy) {
        if (child == null) {
            return false;
        }
        boolean horizontal = callback.getViewHorizontalDragRange(child) > 0;
        boolean vertical = callback.getViewVerticalDragRange(child) > 0;
        if (horizontal && vertical) {
            return dx * dx + dy * dy > touchSlop * touchSlop;
        } else if (horizontal) {
            return Math.abs(dx) > touchSlop;
        } else if (vertical) {
            return Math.abs(dy) > touchSlop;
        }
        return false;
    }

    /** The topmost visible child under the point, in the parent's coordinates, or null. */
    public View findTopChildUnder(int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public boolean tryCaptureViewForDrag(View toCapture, int pointerId) {
        if (toCapture == capturedView && activePointerId == pointerId) {
            return true;
        }
        if (toCapture != null && callback.tryCaptureView(toCapture, pointerId)) {
            activePointerId = pointerId;
            capturedView = toCapture;
            callback.onViewCaptured(toCapture, pointerId);
            setDragState(STATE_DRAGGING);
            return true;
        }
        return false;
    }

    public void releaseViewForPointerUp() {
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            xvel = velocityTracker.getXVelocity(activePointerId);
            yvel = velocityTracker.getYVelocity(activePointerId);
        }
        dispatchViewReleased(xvel, yvel);
    }

    public void dispatchViewReleased(float xvel, float yvel) {
        callback.onViewReleased(capturedView, xvel, yvel);
        if (state == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    /** Scrolls the held view to (finalLeft, finalTop); false when it is there already. */
    public boolean settleView(int finalLeft, int finalTop, int xvel, int yvel) {
        if (capturedView == null) {
            return false;
        }
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        scroller.startScroll(startLeft, startTop, dx, dy, SETTLE_DURATION);
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Decides whether the parent takes the touch stream from its children: true once a drag began. */
    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        if (action == MotionEvent.ACTION_DOWN) {
            cancel();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                int pointerId = event.getPointerId(0);
                saveInitialMotion(x, y, pointerId);
                View child = findTopChildUnder((int) x, (int) y);
                if (child == capturedView && state == STATE_SETTLING) {
                    tryCaptureViewForDrag(child, pointerId);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int pointerId = event.getPointerId(actionIndex);
                saveInitialMotion(event.getX(actionIndex), event.getY(actionIndex), pointerId);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int pointerId = event.getPointerId(i);
                    if (!isValidPointerForActionMove(pointerId)) {
                        continue;
                    }
                    float x = event.getX(i);
                    float y = event.getY(i);
                    float dx = x - initialMotionX[pointerId];
                    float dy = y - initialMotionY[pointerId];
                    reportNewEdgeDrags(dx, dy, pointerId);
                    if (state == STATE_DRAGGING) {
                        break;
                    }
                    View child = findTopChildUnder((int) x, (int) y);
                    if (checkTouchSlop(child, dx, dy) && tryCaptureViewForDrag(child, pointerId)) {
                        break;
                    }
                }
                saveLastMotion(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                clearMotionHistory(event.getPointerId(actionIndex));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            default:
                break;
        }
        return state == STATE_DRAGGING;
    }
}
