/*
 * Lets the user drag a child view sideways from an edge and, once it has been dragged fully
 * across, opens a floating window for the room held by the slide callback. Touch events go first
 * to DragHelper's intercept check and then to onTouchEvent, which tracks pointers, captures a
 * child and moves it horizontally through DragCallback.clampViewPositionHorizontal while pinning
 * its top at 0. bindTargetView asks the helper to settle the target view at (0,0), and
 * computeScroll steps that animation each frame while the helper's state is 2. edgeFlag and isRtl
 * together decide which direction a drag may go. Both constructors run initDragHelper, which must
 * happen before any touch, scroll or setEdgeFlag call.
 */
package app.view2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.room.control.FloatingWindowHelper;

import java.nio.charset.StandardCharsets;

import app.util3.DeviceLocale;

import app.room.callback2.KeepResultHandler;
import app.room.callback2.RoomRefHolder;

import app.room.ref.RefCallback;

import app.logging4.FileLogger;

public class DragBackLayout extends FrameLayout {
    public static final int FLAG_NONE = 0;
    /**
     * When this is set at full progress, onViewPositionChanged casts it to RoomRefHolder, so a
     * callback of any other type fails there with a ClassCastException.
     */
    public RefCallback slideCallback;
    public View targetView;
    /**
     * Created in initDragHelper; touch handling, computeScroll and setEdgeFlag all dereference it
     * without a null check.
     */
    public DragHelper dragHelper;
    // 1: 左侧边缘, 2: 右侧边缘
    public int edgeFlag = 1;
    /**
     * Read once at init; it mirrors the clamp ranges in DragCallback, so a layout-direction change
     * after construction is not picked up.
     */
    public boolean isRtl = false;
    /**
     * When false, interception, touch handling and computeScroll fall back to plain FrameLayout
     * behaviour.
     */
    public boolean canDrag = true;

    /**
     * 初始化
     */
    public final void initDragHelper() {
        isRtl = DeviceLocale.isRtl();
        DragCallback callback = new DragCallback();
        DragHelper helper = new DragHelper(getContext(), this, callback);
        // Scales the helper's touch slop by ten, so a finger must travel ten times the default
        // distance before checkTouchSlop lets a drag start; the int cast truncates the product.
        helper.touchSlop = (int) (10.0F * helper.touchSlop);
        dragHelper = helper;
    }

    public DragBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the callback so the detached layout no longer holds it; the targetView field is
        // left pointing at the removed child.
        if (slideCallback != null)
            slideCallback = null;
        removeAllViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean interceptTouchEvent = false;
        // Any exception from the helper is printed and treated as "do not intercept", so the
        // children keep receiving the gesture.
        try {
            interceptTouchEvent = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        DragHelper helper = this.dragHelper;
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        // A new gesture first resets the helper with cancel so nothing carries over from the
        // previous gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            helper.cancel();
        }
        // The tracker is created on demand, and every event, including this DOWN, is added before
        // the switch so release velocity covers the whole gesture.
        if (helper.velocityTracker == null) {
            helper.velocityTracker = VelocityTracker.obtain();
        }
        helper.velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                int pointerId = event.getPointerId(0);
                // The top child under the first pointer is offered for capture, and its start
                // point is saved so later moves can be measured from it.
                View view = helper.findTopChildUnder((int) x, (int) y);
                helper.saveInitialMotion(x, y, pointerId);
                helper.tryCaptureViewForDrag(view, pointerId);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 1: 正在拖动
                if (helper.state == 1) {
                    // Only a view that is actually being dragged is released; the helper is reset
                    // in either case.
                    helper.releaseViewForPointerUp();
                }
                helper.cancel();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Not dragging yet: each pointer reports edge drags from its own start point and
                // may capture the child under it once past the slop; the loop stops as soon as any
                // pointer puts the helper into state 1.
                if (helper.state != 1) {
                    int pointerCount = event.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        int pointerId = event.getPointerId(i);
                        if (helper.isValidPointerForActionMove(pointerId)) {
                            float x = event.getX(i);
                            float y = event.getY(i);
                            // Distances are measured from where this pointer went down, not from
                            // the previous event, so the slop check compares total travel.
                            float dx = x - helper.initialMotionX[pointerId];
                            float dy = y - helper.initialMotionY[pointerId];
                            helper.reportNewEdgeDrags(dx, dy, pointerId);
                            if (helper.state == 1) {
                                break;
                            }
                            View view = helper.findTopChildUnder((int) x, (int) y);
                            if (helper.checkTouchSlop(view, dx, dy) && helper.tryCaptureViewForDrag(view, pointerId)) {
                                break;
                            }
                        }
                    }
                    // Returning here skips the dragging branch, so the move that starts a drag
                    // does not move the view yet.
                    helper.saveLastMotion(event);
                    return true;
                }
                // While dragging, only the active pointer moves the view, by its change since the
                // last recorded event; e.g. last x 100 and now 130.6 gives dx 30 after truncation,
                // and with left 0 and a 400-wide child on a left-edge, left-to-right layout the
                // clamp keeps 30.
                if (helper.isValidPointerForActionMove(helper.activePointerId)) {
                    int pointerIndex = event.findPointerIndex(helper.activePointerId);
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    int activeId = helper.activePointerId;
                    int dx = (int) (x - helper.lastMotionX[activeId]);
                    int dy = (int) (y - helper.lastMotionY[activeId]);
                    int clampedX = helper.capturedView.getLeft() + dx;
                    int clampedY = helper.capturedView.getTop() + dy;
                    int left = helper.capturedView.getLeft();
                    int top = helper.capturedView.getTop();
                    // The offset applied is the clamped position minus the current left, so the
                    // view never leaves the clamp range.
                    if (dx != 0) {
                        clampedX = helper.callback.clampViewPositionHorizontal(helper.capturedView, clampedX, dx);
                        ViewCompat.offsetLeftAndRight(helper.capturedView, clampedX - left);
                    }
                    if (dy != 0) {
                        // 纵向位置固定为 0
                        ViewCompat.offsetTopAndBottom(helper.capturedView, 0 - top);
                        clampedY = 0;
                    }
                    if (dx != 0 || dy != 0) {
                        // Reports the new left so DragCallback can update scrollProgress, which
                        // may fire the full-slide action.
                        helper.callback.onViewPositionChanged(helper.capturedView, clampedX, clampedY, clampedX - left, clampedY - top);
                    }
                    // Recorded after moving, so the next delta is measured from this event.
                    helper.saveLastMotion(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled drag is released with zero velocity instead of the tracked velocity.
                if (helper.state == 1) {
                    helper.dispatchViewReleased(0.0F, 0.0F);
                }
                helper.cancel();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new pointer's start is recorded; when idle it may capture the child under
                // it, otherwise it can only join the captured view if it lands inside that view's
                // current bounds, right and bottom edges excluded.
                int pointerId = event.getPointerId(actionIndex);
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                helper.saveInitialMotion(x, y, pointerId);
                // 0: 空闲
                if (helper.state == 0) {
                    helper.tryCaptureViewForDrag(helper.findTopChildUnder((int) x, (int) y), pointerId);
                } else {
                    int touchX = (int) x;
                    int touchY = (int) y;
                    View captured = helper.capturedView;
                    if (captured != null && touchX >= captured.getLeft() && touchX < captured.getRight()
                            && touchY >= captured.getTop() && touchY < captured.getBottom()) {
                        helper.tryCaptureViewForDrag(helper.capturedView, pointerId);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerId = event.getPointerId(actionIndex);
                // When the pointer driving the drag lifts, the drag is handed to another pointer
                // that is over the captured view; if none takes it, the view is released as on a
                // normal up.
                if (helper.state == 1 && pointerId == helper.activePointerId) {
                    int pointerCount = event.getPointerCount();
                    int newActivePointer = -1;
                    for (int i = 0; i < pointerCount; i++) {
                        int id = event.getPointerId(i);
                        if (id != helper.activePointerId) {
                            View view = helper.findTopChildUnder((int) event.getX(i), (int) event.getY(i));
                            View captured = helper.capturedView;
                            if (view == captured && helper.tryCaptureViewForDrag(captured, id)) {
                                // Takes the active id that the successful capture left in the
                                // helper; -1 means no pointer took over.
                                newActivePointer = helper.activePointerId;
                                break;
                            }
                        }
                    }
                    if (newActivePointer == -1) {
                        helper.releaseViewForPointerUp();
                    }
                }
                // The lifted pointer's history is cleared in every case, dragging or not.
                helper.clearMotionHistory(pointerId);
                break;
            }
            default:
                break;
        }
        // Every event is consumed while dragging is enabled.
        return true;
    }

    /**
     * 绑定滑动的View
     */
    public void bindTargetView() {
        // Makes targetView the captured view with no active pointer and asks the helper to settle
        // it at left 0, top 0; if that returns false while the helper is idle, the capture is
        // dropped. invalidate then leads to computeScroll running the animation.
        if (dragHelper != null && targetView != null) {
            DragHelper helper = dragHelper;
            helper.capturedView = targetView;
            helper.activePointerId = -1;
            if (!helper.settleView(0, 0, 0, 0)) {
                if (helper.state == 0 && helper.capturedView != null) {
                    helper.capturedView = null;
                }
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (!canDrag) {
            return;
        }
        boolean drag = false;
        DragHelper dragHelper = this.dragHelper;
        // 2: 正在自动滚动
        if (dragHelper.state == 2) {
            // The view moves by the difference between the scroller position and its current
            // position, so each frame catches up whatever offsets were applied before.
            boolean keepGoing = dragHelper.scroller.computeScrollOffset();
            final int x = dragHelper.scroller.getCurrX();
            final int y = dragHelper.scroller.getCurrY();
            final int dx = x - dragHelper.capturedView.getLeft();
            final int dy = y - dragHelper.capturedView.getTop();

            if (dx != 0) {
                ViewCompat.offsetLeftAndRight(dragHelper.capturedView, dx);
            }
            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(dragHelper.capturedView, dy);
            }

            if (dx != 0 || dy != 0) {
                dragHelper.callback.onViewPositionChanged(dragHelper.capturedView, x, y, dx, dy);
            }

            // If the scroller already sits on its final point but still reports running, the
            // animation is aborted so the settle ends this frame.
            if (keepGoing && x == dragHelper.scroller.getFinalX()
                    && y == dragHelper.scroller.getFinalY()) {
                dragHelper.scroller.abortAnimation();
                keepGoing = false;
            }

            if (!keepGoing) {
                // The settle runnable is posted to the helper's handler rather than run inside
                // computeScroll.
                dragHelper.handler.post(dragHelper.settleRunnable);
            }
        }
        // New frames are requested only while the helper's state is still 2 after this step.
        drag = dragHelper.state == 2;
        if (drag) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getEdgeFlag() {
        return edgeFlag;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setEdgeFlag(int edgeFlag) {
        this.edgeFlag = edgeFlag;
        dragHelper.trackingEdges = edgeFlag;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setSlideCallback(RefCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public DragBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }


    /**
     * Reads the enclosing layout's edgeFlag, isRtl, targetView and slideCallback, so it depends on
     * the layout's current values.
     */
    public class DragCallback extends DragHelper.Callback {
        /**
         * Fraction of targetView's width covered by the dragged view's left, between 0 and 1 under
         * the clamp.
         */
        public float scrollProgress;

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int ret = 0;
            if ((edgeFlag & 1) != FLAG_NONE) {
                if (!isRtl) {
                    ret = Math.min(child.getWidth(), Math.max(left, 0));
                } else {
                    ret = Math.min(0, Math.max(left, -child.getWidth()));
                }
            } else if ((edgeFlag & 2) != FLAG_NONE) {
                if (!isRtl)
                    ret = Math.min(0, Math.max(left, -child.getWidth()));
                else
                    ret = Math.min(child.getWidth(), Math.max(left, 0));
            }
            return ret;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View targetView = getTargetView();
            if (targetView != null) {
                if ((edgeFlag & 1) != FLAG_NONE) { // 从左到右
                    // abs makes leftward slides count as positive, so left -200 over width 400
                    // gives 0.5; both edge branches compute the same value.
                    scrollProgress = Math.abs((float) left / targetView.getWidth());
                }
                if ((edgeFlag & 2) != FLAG_NONE) { // 从右到左
                    scrollProgress = Math.abs((float) left / targetView.getWidth());
                }
                invalidate();
                // Only an exact progress of 1, a left of plus or minus the full width as the clamp
                // allows, opens the floating window, and it fires again on each position change
                // that lands there.
                if (scrollProgress == 1) {
                    RefCallback callback = slideCallback;
                    if (callback != null) {
                        RoomRefHolder holder = (RoomRefHolder) callback;
                        byte[] firstBytes = {};
                        byte[] firstKey = {-65, 4};
                        for (int i = 0, j = 0; i < firstBytes.length; i++, j++) {
                            if (j >= 2) j = 0;
                            firstBytes[i] ^= firstKey[j];
                        }
                        String first = new String(firstBytes, StandardCharsets.UTF_8);
                        byte[] secondBytes = {};
                        byte[] secondKey = {125, -4};
                        for (int i = 0, j = 0; i < secondBytes.length; i++, j++) {
                            if (j >= 2) j = 0;
                            secondBytes[i] ^= secondKey[j];
                        }
                        // Logs the two built strings, then shows the floating window for the
                        // holder's room with a KeepResultHandler wrapping the holder.
                        FileLogger.logMessage(first, new String(secondBytes, StandardCharsets.UTF_8), true);
                        FloatingWindowHelper.show(holder.room.getActivity(), holder.room.roomParam, new KeepResultHandler(holder));
                    }
                }
            }
        }
    }
}
