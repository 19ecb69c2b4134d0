/*
 * An AdapterViewFlipper that flips on horizontal swipes. A fling to the left shows the next view
 * with the next-direction animators, and a fling to the right shows the previous view with the
 * previous-direction pair. In both cases, 100 ms later, restoreAnimTask sets the next-direction
 * pair again and restarts auto flipping. The end of either slide-in animation is reported to an
 * optional AnimationEndListener. All touch events go through one GestureDetector, and pending
 * handler callbacks are cleared on detach.
 */
package app.view.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterViewFlipper;

import com.lorvavan.live.R;

import app.anim.AnimatorEndListener;

public class AutoFlipperView extends AdapterViewFlipper {

    public AnimationEndListener animListener;

    public ObjectAnimator slideInNext;
    public ObjectAnimator slideOutNext;
    public ObjectAnimator slideInPrev;
    public ObjectAnimator slideOutPrev;

    public GestureDetector gestureDetector;
    public int flingThreshold;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AutoFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlipper(context);
    }

    public AutoFlipperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFlipper(context);
    }

    public final void initFlipper(Context context) {
        // A swipe must travel more than 30 px beyond the scaled touch slop; with a slop of 24 px,
        // the finger has to move more than 54 px horizontally.
        flingThreshold = 30 + ViewConfiguration.get(context).getScaledTouchSlop();
        slideInNext =
                (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.ai);
        slideOutNext =
                (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.aj);
        slideInPrev =
                (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.ak);
        slideOutPrev =
                (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.al);

        // The next-direction pair is the default, used by automatic flipping as well as by left
        // flings.
        setOutAnimation(slideOutNext);
        setInAnimation(slideInNext);

        // Listeners sit only on the two in-animators, so each flip reports one end event, whatever
        // its direction.
        slideInNext.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != animListener) {
                    animListener.onFlipAnimationEnd();
                }
            }
        });
        slideInPrev.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != animListener) {
                    animListener.onFlipAnimationEnd();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive dx means the finger moved from right to left, which maps to showNext.
                float dx = (e1.getX() - e2.getX());
                if (dx > flingThreshold) {
                    setOutAnimation(slideOutNext);
                    setInAnimation(slideInNext);
                    showNext();
                    // restoreAnimTask sets the next-direction pair again and calls startFlipping,
                    // so automatic flipping always resumes after a swipe.
                    handler.postDelayed(restoreAnimTask, 100);
                } else if ((e2.getX() - e1.getX()) > flingThreshold) {
                    setOutAnimation(slideOutPrev);
                    setInAnimation(slideInPrev);
                    showPrevious();
                    handler.postDelayed(restoreAnimTask, 100);
                }
                // Returns true even when neither distance passes the threshold, so every fling
                // counts as handled.
                return true;
            }
        });
    }

    public final Runnable restoreAnimTask = new Runnable() {
        @Override
        public void run() {
            setOutAnimation(slideOutNext);
            setInAnimation(slideInNext);
            startFlipping();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        try {
            // Removes any pending restoreAnimTask, so startFlipping never runs after detach.
            handler.removeCallbacksAndMessages(null);
            super.onDetachedFromWindow();
        } catch (Exception ex) {
            stopFlipping();
        }
    }

    /**
     * Keeps the parent from intercepting down and move events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Claims the gesture for this view, so an enclosing scrolling parent cannot take
            // horizontal swipes.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Intercepts, taking the rest of the gesture from child views, whenever the detector
        // reports the event handled, such as the up event that ends a fling.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnUpdateAnimListener(AnimationEndListener tmpAnimListener) {
        animListener = tmpAnimListener;
    }

    public interface AnimationEndListener {
        void onFlipAnimationEnd();
    }
}
