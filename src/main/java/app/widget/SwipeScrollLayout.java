/*
 * A FrameLayout whose content can be swiped sideways off screen to a negative scrollX to clear it,
 * and swiped back to 0. onInterceptTouchEvent claims a mostly horizontal move beyond the touch
 * slop when canClear is set, no panel flag is set and the touch is outside the excluded areas.
 * onTouchEvent then follows the finger with scrollBy and tracks velocity, and on up or cancel it
 * calls settleScroll. settleScroll starts a Scroller animation that computeScroll advances frame
 * by frame. The excluded areas are the top and bottom bands from updateRects, an optional small
 * mask rect and caller-supplied excludeRects.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import codec.StringDecoder;
import codec.DecoderHolder;

import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.util5.DensityUtil;

public class SwipeScrollLayout extends FrameLayout {
    /**
     * Pointer id taken at ACTION_DOWN; its x velocity decides the settle on release.
     */
    public int activePointerId;
    /**
     * When false, onTouchEvent returns false at once and interception is skipped.
     */
    public boolean canClear;
    public Rect topRect;
    public Rect bottomRect;
    public Rect smallMaskRect;
    /**
     * Distance of a full clear; updateRects sets it to the screen width.
     */
    public float scrollExtent;
    public float screenHeight;
    public float screenWidth;
    public Scroller scroller;
    /**
     * Screen height minus the system bar height; the bottom band sits just above it.
     */
    public float bottomLimit;
    public VelocityTracker velocityTracker;
    public int touchSlop;
    public float maxFlingVelocity;
    public float minFlingVelocity;
    /**
     * Direction of the last drag step; it selects which settle rule applies on release.
     */
    public boolean movingRight;
    public boolean dragging;
    public boolean giftFragmentShown;
    public boolean inputFragmentShown;
    public boolean shareFragmentShown;
    public boolean taskListShown;
    public float lastInterceptX;
    public float lastInterceptY;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Extra rectangles, in this view's coordinates, that block swiping; null entries are skipped.
     */
    public ArrayList<Rect> excludeRects;
    /**
     * When true, isInExcludedArea ignores smallMaskRect.
     */
    public boolean unionLive;

    public SwipeScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.movingRight = false;
        this.dragging = false;
        this.giftFragmentShown = false;
        this.shareFragmentShown = false;
        this.taskListShown = false;
        this.inputFragmentShown = false;
        this.canClear = true;
        this.excludeRects = new ArrayList<>();
        this.lastInterceptX = 0.0f;
        this.lastInterceptY = 0.0f;
        this.lastTouchX = 0.0f;
        this.lastTouchY = 0.0f;
        ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Needs screenWidth and screenHeight, so it must run after they are set.
        this.updateRects();
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.scroller = new Scroller(context);
    }

    /**
     * true 时滑出清屏，false 时滑回原位
     */
    public void settleScroll(boolean canClear) {
        if (canClear) {
            // dx = -(scrollExtent + scrollX) ends the scroll at -scrollExtent, e.g. extent 1080
            // and scrollX -300 give dx -780 and a final scrollX of -1080.
            scroller.startScroll(this.getScrollX(), 0, (int) -(scrollExtent + this.getScrollX()), 0);
        } else {
            // dx = |scrollX| brings a negative scrollX back to 0, e.g. -300 scrolls by +300.
            scroller.startScroll(this.getScrollX(), 0, Math.abs(this.getScrollX()), 0);
        }
        // The invalidate makes the view call computeScroll, which runs the animation.
        invalidate();
        if (this.scrollListener != null) {
            // Posted after 1000 ms, the runnable only null-checks the listener, since
            // ScrollListener declares no methods.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(scrollListener);
                }
            }, 1000L);
        }

    }

    public final boolean isInExcludedArea(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // The top and bottom bands always exclude the touch; under unionLive the method returns
        // before the mask rect is checked.
        boolean b = topRect.contains(x, y) || bottomRect.contains(x, y);
        if (unionLive) {
            return b;
        }
        b = b || smallMaskRect != null && smallMaskRect.contains(x, y);
        byte[] encoded = {};
        byte[] key = {-61, 41};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        return b;
    }

    public final void updateRects() {
        int h = DensityUtil.getSystemBarHeight();
        this.scrollExtent = this.screenWidth;
        this.bottomLimit = this.screenHeight - (float) h;
        // Top band from 8 dp to 46 dp down, full width; the bottom band is the 48 dp strip just
        // above bottomLimit.
        this.topRect = new Rect(0, DensityUtil.dp2px(8.0F), (int) this.scrollExtent, DensityUtil.dp2px(46.0F));
        this.bottomRect = new Rect(0, (int) this.bottomLimit - DensityUtil.dp2px(48.0F), (int) this.scrollExtent, (int) this.bottomLimit);
        new Rect(0, (int) this.bottomLimit - DensityUtil.dp2px(100.0F), (int) this.scrollExtent, (int) this.bottomLimit - DensityUtil.dp2px(48.0F));
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs; scrollTo plus postInvalidate
        // schedules the next frame.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

    }

    public final boolean isInExcludeRects(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean b = false;
        if (this.excludeRects.size() > 0) {
            // Stops at the first rectangle that contains the point.
            for (int i = 0; i <= this.excludeRects.size() - 1; ++i) {
                Rect r = (Rect) this.excludeRects.get(i);
                if (r != null && r.contains(x, y)) {
                    b = true;
                }

                if (b) {
                    break;
                }
            }
        }

        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // In an excluded area it returns false without updating lastInterceptX/Y, so children keep
        // the touch.
        if (!this.isInExcludedArea(ev) && !this.isInExcludeRects(ev)) {
            // 判断input和gift,share都是fasle才走if-else
            if (this.canClear && !this.giftFragmentShown && !this.shareFragmentShown && !this.taskListShown && !this.inputFragmentShown && ev.getAction() == 2) {
                float dx = Math.abs(x - this.lastInterceptX);
                float dy = Math.abs(y - this.lastInterceptY);
                // At scrollX 0 a leftward move is not intercepted, e.g. last x 100 and x 80 give
                // 20 > 0; so from rest only a rightward swipe can start a clear.
                if ((this.getScrollX() != 0 || !(this.lastInterceptX - x > 0.0F)) && !this.dragging) {
                    // The deltas are measured from the previous intercepted event, and a step is
                    // claimed only if it is horizontal beyond the slop and vertical under it.
                    if (dx > (float) this.touchSlop && dy < (float) this.touchSlop) {
                        // 返回true,如果这里返回true,那么就不再向下传递
                        return true;
                    }
                }
            }
            // 存储一下x,y坐标
            this.lastInterceptX = x;
            this.lastInterceptY = y;
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] encoded = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(encoded, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        event.toString();
        if (!this.canClear) {
            return false;
        } else if (!this.isInExcludedArea(event) && !this.isInExcludeRects(event) || event.getAction() != 0 && event.getAction() != 2) {
            float x = event.getX();
            float y = event.getY();
            // Obtained lazily and recycled on up or cancel, so each gesture starts with a fresh
            // tracker.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            this.velocityTracker.addMovement(event);
            int dx;
            switch (event.getAction()) {
                case 0:
                    this.activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;
                case 1:
                case 3:
                    // 指定计算X轴速度时的最大速度（大于这个最大值的都按这个最大值来算）
                    VelocityTracker velocityTracker = this.velocityTracker;
                    // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    int initialXVelocity = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? velocityTracker.getXVelocity(this.activePointerId) : VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId));
                    if (this.dragging) {
                        if (this.movingRight) {
                            // After a rightward drag it slides back to 0 only when both slow (at
                            // most 3× the minimum fling) and no further than a third of the
                            // extent, e.g. extent 1080 and scrollX -300 give 300 ≤ 360, so it
                            // slides back; otherwise it clears.
                            if (Math.abs(initialXVelocity) <= this.minFlingVelocity * 3.0F && !((float) Math.abs(this.getScrollX()) > this.scrollExtent / 3.0F)) {
                                this.settleScroll(false);
                            } else {
                                this.settleScroll(true);
                            }
                        } else if (Math.abs(initialXVelocity) <= this.minFlingVelocity * 3.0F && !((float) this.getScrollX() + this.scrollExtent > this.scrollExtent / 3.0F)) {
                            this.settleScroll(true);
                        } else {
                            this.settleScroll(false);
                        }
                    }

                    // Reset on every up or cancel, whether or not a drag happened.
                    this.dragging = false;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
                case 2:
                    // Deltas from the previous touch event, not from the down point.
                    float dx1 = Math.abs(x - this.lastTouchX);
                    float dy1 = Math.abs(y - this.lastTouchY);
                    // Dragging starts once a step is horizontal beyond the slop and vertical under
                    // it; the remaining moves of that gesture keep scrolling.
                    if (!this.dragging && dx1 > (float) this.touchSlop && dy1 < (float) this.touchSlop) {
                        this.dragging = true;
                        if (this.scrollListener != null) {
                            // 监听接口没有方法，这里只做空检查
                            Objects.requireNonNull(this.scrollListener);
                        }
                    }

                    if (dx1 > dy1 && this.dragging) {
                        if (x - this.lastTouchX > 0.0F) {
                            // Finger moving right gives a negative dx, e.g. 100 to 130 gives -30,
                            // so scrollX decreases and the content follows the finger.
                            dx = (int) (this.lastTouchX - x);
                            this.scrollBy(dx, 0);
                            this.movingRight = true;
                        } else if (x - this.lastTouchX < 0.0F) {
                            this.movingRight = false;
                            dx = (int) (this.lastTouchX - x);
                            // A leftward step that would pass 0 snaps to 0; the next check then
                            // fails, so scrollX never becomes positive.
                            if (this.getScrollX() + dx > 0) {
                                this.scrollTo(0, 0);
                            }

                            if (this.getScrollX() < 0) {
                                this.scrollBy(dx, 0);
                            }
                        }
                    }
            }

            this.lastTouchX = x;
            this.lastTouchY = y;
            // Consumes every handled event so the rest of the gesture keeps coming here.
            return true;
        } else {
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
    }

    public void setCanClear(boolean b) {
        this.canClear = b;
    }

    public void setGiftFragmentShow(boolean isShow) {
        this.giftFragmentShown = isShow;
    }

    public void setInputFragmentShow(boolean isShow) {
        this.inputFragmentShown = isShow;
    }

    /**
     * The argument is stored as it is; true makes isInExcludedArea skip smallMaskRect.
     */
    public void setIsUnionLive(boolean notUnionLive) {
        this.unionLive = notUnionLive;
    }

    /**
     * Reads the screen size again from DensityUtil and rebuilds the bands and scrollExtent.
     */
    public void setLandScreen(boolean isLandscape) {
        this.screenWidth = (float) DensityUtil.getScreenWidth(this.getContext());
        this.screenHeight = (float) DensityUtil.getScreenHeight(this.getContext());
        this.updateRects();
    }

    public void setShareFragmentShow(boolean isShow) {
        this.shareFragmentShown = isShow;
    }

    public void setTaskListShow(boolean isTaskListShow) {
        taskListShown = isTaskListShow;
    }

    /**
     * Passing null removes the mask from the excluded areas.
     */
    public void setVCallSmallMask(Rect rect) {
        this.smallMaskRect = rect;
    }

    public void setViewScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public ScrollListener scrollListener;

    public interface ScrollListener {
    }
}
