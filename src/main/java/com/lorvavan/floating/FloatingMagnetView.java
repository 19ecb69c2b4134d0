/*
 * A draggable floating view that snaps to the left or right edge of its parent. While dragging, X
 * follows the finger and Y is kept between 40dp from the top and 55dp above the bottom. On
 * release, the view picks a side and EdgeAnimator glides it there on the main looper. A press
 * shorter than 100 ms also opens NoPermissionActivity for the owner's activity. After a
 * configuration change, the bounds are re-measured and the view snaps again; a Y saved when
 * turning landscape is restored on the next non-landscape snap.
 */
package com.lorvavan.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.floating2.MatchDialogManager;
import app.floating2.FloatingOwner;
import app.floating2.FloatingControllerRef;
import app.home3.NoPermissionActivity;
import app.util5.DensityUtil;

public class FloatingMagnetView extends FrameLayout {

    public static final int DEFAULT_OFFSET = 0;
    /**
     * Largest X that keeps the view inside the parent. maxY holds the parent's full height, so
     * callers subtract getHeight themselves. Both stay 0 until updateParentBounds runs.
     */
    public int maxX;
    public int maxY;
    /**
     * View position at ACTION_DOWN; touchDownX/Y are the finger's raw screen coordinates at that
     * moment. Drags add the raw finger delta to these values.
     */
    public float startX;
    public float startY;
    public float touchDownX;
    public float touchDownY;
    /**
     * Y recorded on turning landscape. 0 means nothing is saved, so a saved Y of exactly 0 is
     * never restored.
     */
    public float savedY;
    public long pressTime;
    /**
     * Side of the last snap, reused when a configuration change re-snaps the view.
     */
    public boolean isOnLeft = true;
    /**
     * When false, onTouchEvent returns false, so drags and taps are ignored.
     */
    public boolean canMove = true;
    public EdgeAnimator edgeAnimator = new EdgeAnimator();
    public FloatingOwner magnetListener;


    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DensityUtil.init();

        setClickable(true);
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    /**
     * Does nothing while detached, so the previous bounds are kept.
     */
    public void updateParentBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            maxX = parent.getWidth() - getWidth();
            maxY = parent.getHeight();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getParent() != null) {
            final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Y is captured before the new layout moves the view.
            if (landscape) savedY = getY();
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateParentBounds();
                    animateToEdge(isOnLeft, landscape);
                }
            });
        }
    }

    public void animateToEdge(final boolean toLeft, boolean landscape) {
        // Keeps a 13 px margin from the chosen edge; for example, maxX 1000 gives a target X of
        // 987 on the right.
        float endTargetX = toLeft ? 13.0f : maxX - 13;
        float endTargetY = getY();
        // Outside landscape, a Y saved before rotation is restored once
        if (!landscape) {
            float saved = savedY;
            if (saved != 0.0f) {
                savedY = 0.0f;
                endTargetY = saved;
            }
        }
        EdgeAnimator animator = edgeAnimator;
        // Clamps Y to 0..maxY-getHeight(). With maxY 2000 and height 200, a target of 1900 becomes
        // 1800. If the view is taller than the parent, the min wins and the result is negative.
        float clampedY = Math.min(Math.max(0.0f, endTargetY), maxY - getHeight());
        // execute animator
        animator.targetX = endTargetX;
        animator.targetY = clampedY;
        // Resetting startTime restarts the 400 ms progress from zero.
        animator.startTime = System.currentTimeMillis();
        animator.handler.post(animator);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        if (!canMove) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = getX();
                startY = getY();
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                pressTime = System.currentTimeMillis();
                // Decodes two strings whose results are not used
                byte[] firstData = {};
                byte[] firstKey = {-11, -127};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < firstData.length) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstData[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstData, charset);
                byte[] secondData = {};
                byte[] secondKey = {0, 116};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < secondData.length) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                new String(secondData, secondCharset);
                // Bounds are re-read on every press. Any running snap is cancelled so it does not
                // fight the drag.
                updateParentBounds();
                edgeAnimator.handler.removeCallbacks(edgeAnimator);
                break;
            case MotionEvent.ACTION_MOVE:
                // X is not clamped during the drag; the snap on release brings it back inside.
                setX(startX + event.getRawX() - touchDownX);

                float y = startY + event.getRawY() - touchDownY;
                // Y is held 40dp below the top and 55dp above the bottom of the parent.
                if (y < DensityUtil.dpToPx(40.0f)) {
                    y = DensityUtil.dpToPx(40.0f);
                }
                if (y > maxY - getHeight() - DensityUtil.dpToPx(55.0f)) {
                    y = maxY - getHeight() - DensityUtil.dpToPx(55.0f);
                }
                setY(y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // Clears any saved landscape Y, so a manual drag is not overridden by it.
                savedY = 0.0f;
                // The side is chosen against integer half of maxX. With maxX 1000, x below 500
                // snaps left.
                isOnLeft = getX() < maxX / 2;
                animateToEdge(isOnLeft,false);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the time between down and up decides a tap, not the distance moved.
                    boolean isClick = System.currentTimeMillis() - pressTime < 100;
                    if (isClick && magnetListener != null) {
                        // The listener must be a FloatingControllerRef; any other FloatingOwner
                        // fails this cast.
                        FloatingControllerRef owner = (FloatingControllerRef) magnetListener;
                        WeakReference<Activity> activityRef = owner.controller.activityRef;
                        if (activityRef != null && activityRef.get() != null) {
                            MatchDialogManager launcher = MatchDialogManager.getInstance();
                            Activity activity = owner.controller.activityRef.get();
                            Objects.requireNonNull(launcher);
                            NoPermissionActivity.start(activity, true);
                        }
                    }
                }
                break;
            default:
                // Other actions are consumed without changing anything.
                return true;
        }
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setMagnetViewListener(FloatingOwner magnetListener) {
        this.magnetListener = magnetListener;
    }

    /**
     * Each frame moves the view by a share of the remaining gap equal to elapsed/400 ms, and
     * reposts itself until 400 ms have passed.
     */
    public class EdgeAnimator implements Runnable {
        public long startTime;
        public float targetX;
        public float targetY;

        /**
         * Uses the main looper, so setX and setY run on the UI thread.
         */
        public Handler handler = new Handler(Looper.getMainLooper());


        @Override
        public void run() {
            // Stops once the view's root has no parent, so a detached view is no longer moved.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // After 100 ms, percent is 0.25 and the view covers a quarter of the remaining gap.
            // From 400 ms on, percent is 1 and the view lands exactly on the target.
            final float percent = Math.min(1f, (System.currentTimeMillis() - startTime) / 400f);

            final float rr = percent;
            final float xx = (targetX - getX()) * rr;
            final float yy = (targetY - getY()) * rr;

            setX(getX() + xx);
            setY(getY() + yy);

            if (percent < 1f) {
                this.handler.post(this);
            }
        }
    }
}
