/*
 * Lets the user drag the floating window, then animates it to a resting spot near a side edge, or
 * partly off an edge to close it. ACTION_DOWN records the raw touch point. ACTION_MOVE switches to
 * Move mode once the finger passes a quarter of the touch slop, then shifts the window's layout
 * params by each step's delta. ACTION_UP computes a destination from the on-screen location and
 * starts a ValueAnimator with FloatPointEvaluator, FloatPositionListener and FloatCloseListener.
 * All gesture state lives in FloatingView fields shared with those helpers.
 */
package app.floating;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.floating.anim.FloatPointEvaluator;
import app.floating.anim.FloatPositionListener;
import ui.LayoutSizes;

public class FloatingDragListener implements View.OnTouchListener {

    public final FloatingView floatView;
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;

    public FloatingDragListener(FloatingView floatView, WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        this.floatView = floatView;
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatView.downRawX = event.getRawX();
                floatView.downRawY = event.getRawY();
                // moved is reset on each press so that a plain tap is not consumed as a drag.
                floatView.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once in Move mode the check is skipped, so the drag continues until ACTION_UP
                // resets the mode to None. With a touch slop of 16px, both axes must stay under
                // 4px to count as still.
                if (floatView.mode != FloatingView.Mode.Move) {
                    // Small movements below a quarter of the touch slop are not treated as a drag
                    float borderX = event.getRawX();
                    float borderY = event.getRawY();
                    boolean justStay = (Math.abs(borderX - floatView.downRawX) < floatView.touchSlop / 4.0F) &&
                            (Math.abs(borderY - floatView.downRawY) < floatView.touchSlop / 4.0F);
                    if (justStay) {
                        floatView.mode = FloatingView.Mode.Common;
                    } else {
                        floatView.mode = FloatingView.Mode.Move;
                    }
                }
                floatView.touchX = event.getRawX();
                floatView.touchY = event.getRawY();
                if (floatView.mode == FloatingView.Mode.Move) {
                    floatView.deltaX = floatView.touchX - floatView.downRawX;
                    floatView.deltaY = floatView.touchY - floatView.downRawY;
                    // The deltas are subtracted: a 10px step to the right lowers layoutParams.x by
                    // 10. anchorPoint then records the new params for the release animation.
                    layoutParams.x -= floatView.deltaX;
                    layoutParams.y -= floatView.deltaY;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    floatView.anchorPoint.set(layoutParams.x, layoutParams.y);
                    floatView.moved = true;
                }
                // The reference point advances on every move, so each delta is the step since the
                // previous event, not the distance from the press.
                floatView.downRawX = floatView.touchX;
                floatView.downRawY = floatView.touchY;
                break;
            case MotionEvent.ACTION_UP:
                // getX/getY are view-local here, unlike the raw screen coordinates used while
                // moving.
                floatView.touchX = event.getX();
                floatView.touchY = event.getY();
                if (floatView.mode == FloatingView.Mode.Move) {
                    if (floatView.anchorView != null && floatView.anchorPoint != null) {
                        // The measured size is cached the first time it is needed and reused on
                        // later releases.
                        if(floatView.viewWidth == 0){
                            floatView.viewWidth = floatView.getMeasuredWidth();
                            floatView.viewHeight = floatView.getMeasuredHeight();
                        }
                        int[] floatViewLocation = new int[2];
                        floatView.getLocationOnScreen(floatViewLocation);
                        StringDecoder decoder = DecoderHolder.decoder;
                        decoder.decode(new byte[]{}, new byte[]{});
                        int anchorX = floatView.anchorPoint.x;
                        decoder.decode(new byte[]{}, new byte[]{});
                        int anchorY = floatView.anchorPoint.y;
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        int marginX = LayoutSizes.spacing;
                        boolean close = false;
                        int destX = 0;
                        int destY = floatView.anchorPoint.y;
                        // The window counts as on the left when its screen x is left of the x that
                        // would center it horizontally.
                        if(floatViewLocation[0] < floatView.parentWidth / 2 - floatView.viewWidth / 2){
                            if(floatViewLocation[0] > marginX){
                                //靠左
                                destX = floatView.anchorPoint.x + (floatViewLocation[0] - marginX);
                            }else {
                                // More than half the width is off the left edge, so the window
                                // closes. Width 200, screen x -120 and anchor x 500 give destX
                                // 580.
                                if(floatViewLocation[0] < 0 && Math.abs(floatViewLocation[0]) > floatView.viewWidth/2){
                                    //左侧滑出一半关闭
                                    destX = floatView.anchorPoint.x + floatView.viewWidth + floatViewLocation[0];
                                    close = true;
                                }else {
                                    destX = floatView.anchorPoint.x + (floatViewLocation[0] - marginX);
                                }
                            }
                        }else {
                            // With more than the margin free on the right, destX is set to the
                            // margin itself rather than offset from the anchor.
                            if(floatView.parentWidth - floatViewLocation[0] - floatView.viewWidth > marginX){
                                //靠右
                                destX = marginX;
                            }else {
                                // Less than half the width is left on screen, so the window
                                // closes; destX moves the anchor by the visible part.
                                if(floatView.parentWidth - floatViewLocation[0] < floatView.viewWidth / 2){
                                    close = true;
                                    destX = floatView.anchorPoint.x - (floatView.parentWidth - floatViewLocation[0]);
                                }else {
                                    // Otherwise the anchor is shifted by how far the right edge
                                    // overshoots the screen width, plus the margin.
                                    destX = floatView.anchorPoint.x + floatViewLocation[0] + floatView.viewWidth - floatView.parentWidth + marginX;
                                }
                            }
                        }

                        // A window above the status bar is moved down by the overlap. One whose
                        // bottom extends past parentHeight plus the status bar is moved by the
                        // overflow. Otherwise destY stays at the anchor y.
                        if(floatViewLocation[1] < floatView.statusBarHeight){
                            //靠上
                            destY = floatView.anchorPoint.y - (floatView.statusBarHeight - floatViewLocation[1]);
                        }else {
                            if(floatViewLocation[1] + floatView.viewHeight > floatView.parentHeight + floatView.statusBarHeight){
                                //超出下边缘
                                destY = floatView.anchorPoint.y + floatViewLocation[1] + floatView.viewHeight - floatView.parentHeight - floatView.statusBarHeight;
                            }
                        }
                        PointF startPoint = new PointF(anchorX, anchorY);
                        PointF endPoint = new PointF(destX, destY);
                        decoder.decode(new byte[]{}, new byte[]{});
                        startPoint.toString();
                        decoder.decode(new byte[]{}, new byte[]{});
                        endPoint.toString();
                        // Animates from the current anchor to the destination. FloatCloseListener
                        // receives the close flag computed above and acts when the animation ends.
                        ValueAnimator animator = ValueAnimator.ofObject(new FloatPointEvaluator(floatView), startPoint, endPoint);
                        animator.addUpdateListener(new FloatPositionListener(floatView));
                        animator.addListener(new FloatCloseListener(floatView, close));
                        animator.start();
                    }
                }
                floatView.mode = FloatingView.Mode.None;
                break;
            default:
                break;
        }
        // A drag consumes the event; otherwise the result of FloatingView.handleTouch is returned.
        return floatView.moved || FloatingView.handleTouch(floatView, event);
    }

}
