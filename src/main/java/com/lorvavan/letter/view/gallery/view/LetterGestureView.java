/*
 * Implements swipe-down-to-close for an image gallery: onInterceptTouchEvent watches each gesture
 * without ever claiming it, and once one finger moves far enough, mostly downward, it drags and
 * shrinks the view while fading the gallery's overlay and, depending on config, a status bar mask.
 * On release, a translation past 166 px runs animateDismiss, which closes the gallery; any other
 * ending resets through restoreRestingState. The down position, swiping and multiTouch carry state
 * across one gesture. Gallery changes run only when gestureListener is set, and they reach the
 * gallery by casting swipeListener to LetterScrollListener, so both must be set together.
 */
package com.lorvavan.letter.view.gallery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.stats3.SystemBarUtils;

import app.util5.DensityUtil;

import app.ui.listeners.LetterScrollListener;

import com.lorvavan.letter.view.gallery.model.ImageBrowserConfig;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import mediapreview.ImageBrowserActivity;

public class LetterGestureView extends RelativeLayout {
    // 按下滑距离计算缩放比例时使用的参考高度
    public static final int dismissDistance = DensityUtil.getDisplayHeight();
    /**
     * Replaced in the constructor by the platform's scaled touch slop when CommonsSDK has a
     * ViewConfiguration; otherwise 8 remains.
     */
    public int touchSlop = 8;      // 最小滑动距离
    public float downRawX, downRawY;
    public float downTranslationX, downTranslationY;
    /**
     * Set when any pointer lifts mid-gesture and cleared at ACTION_UP or ACTION_CANCEL; while it
     * is set, moves are ignored and release does not dismiss.
     */
    public boolean multiTouch;
    public GestureListener gestureListener;
    public SwipeListener swipeListener;
    /**
     * Once true, later moves keep dragging even if they no longer meet the start thresholds.
     */
    public boolean swiping;

    public LetterGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (CommonsSDK.getViewConfiguration() != null){
            touchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
        }
    }

    public void setOnGestureListener(GestureListener l) {
        gestureListener = l;
    }

    public void setOnSwipeListener(SwipeListener l) {
        swipeListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event that reaches this view itself, so touches on its empty area do not
        // pass to views behind it.
        return true;
    }

    /**
     * Shrinks to 0.3 scale, fades out and slides back to the origin in 250 ms, then closes the
     * gallery. startScaleX and startScaleY are the starting scales; callers pass the current drag
     * scale so the animation does not jump.
     */
    public void animateDismiss(float startScaleX, float startScaleY) {
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(
                this, View.SCALE_X, new float[]{startScaleX, 0.3F});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(
                this, View.SCALE_Y, new float[]{startScaleY, 0.3F});
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(
                this, View.ALPHA, new float[]{1, 0});
        ObjectAnimator animTransX = ObjectAnimator.ofFloat(
                this, View.TRANSLATION_X, new float[]{getTranslationX(), 0});
        ObjectAnimator animTransY = ObjectAnimator.ofFloat(
                this, View.TRANSLATION_Y, new float[]{getTranslationY(), 0});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.play(animScaleX).with(animScaleY).with(animAlpha).with(animTransX).with(animTransY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Closing the gallery happens only when gestureListener is set.
                if (gestureListener != null) {
                    ImageBrowserActivity gallery = ((LetterScrollListener)swipeListener).letterGallery;
                    gallery.thumbnailContainer.setVisibility(GONE);
                    gallery.indicatorContainer.setVisibility(GONE);
                    gallery.overlayView.setAlpha(0);
                    gallery.finish();
                    // Passing 0, 0 right after finish suppresses the activity exit transition, so
                    // the shrink animation is the only visible close.
                    gallery.overridePendingTransition(0, 0);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downTranslationY = getTranslationY();
                downTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = ev.getRawX() - downRawX;
                float offsetY = ev.getRawY() - downRawY;
                // Dragging needs exactly one pointer and no pointer lifted earlier in this
                // gesture.
                if (ev.getPointerCount() == 1 && !multiTouch) {
                    // Starts a drag when the finger is more than twice the slop below the start
                    // and at least twice as far down as sideways; with a slop of 8, offsetY 40
                    // with offsetX 15 starts it, while offsetX 25 does not.
                    if ((offsetY > 0 && Math.abs(offsetY) > touchSlop * 2 && Math.abs(offsetX) < Math.abs(offsetY) / 2)
                            || swiping) {
                        // 向下滑动时看图页面背景渐变透明
                        // 向上滑动或缩小时背景恢复原来黑色
                        if (gestureListener != null) {
                            ((LetterScrollListener)swipeListener).letterGallery.indicatorContainer.setVisibility(GONE);
                            ((LetterScrollListener)swipeListener).letterGallery.thumbnailContainer.setVisibility(GONE);

                            // Fades over the first 350 px of drag: offsetY 100 gives 0.8, offsetY
                            // 350 or more is held at 0.3, and an upward offset would exceed 1, so
                            // it is held at 1.
                            float overlayAlpha = 1 - offsetY / 500;
                            if (overlayAlpha < 0.3) {
                                overlayAlpha = 0.3F;
                            }
                            if (overlayAlpha > 1) {
                                overlayAlpha = 1F;
                            }
                            ((LetterScrollListener)swipeListener).letterGallery.overlayView.setAlpha(overlayAlpha);

                            // The mask is applied only when a static browser config exists and it
                            // does not use custom animation.
                            ImageBrowserConfig browserConfig = ImageBrowserActivity.browserConfig;
                            if(browserConfig != null && !browserConfig.customAnimation){
                                // 在状态栏区域放置一层遮罩，其透明度随下滑程度变化
                                AppCompatActivity activity = ((LetterScrollListener)swipeListener).letterGallery;
                                // For example, overlayAlpha 0.8 gives a mask alpha of 204 out of 255.
                                int alpha = (int) (overlayAlpha * 255);
                                SystemBarUtils.setTranslucentStatusBar(activity);
                                SystemBarUtils.setContentFitsSystemWindows(activity);
                                ViewGroup contentView = activity.findViewById(android.R.id.content);
                                // When no view with R.id.cjz exists, one is created and added, so
                                // later moves find it and only recolor it.
                                View statusBarView = contentView.findViewById(R.id.cjz);
                                if (statusBarView != null) {
                                    if (statusBarView.getVisibility() == GONE) {
                                        statusBarView.setVisibility(VISIBLE);
                                    }
                                    statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                                } else {
                                    View newStatusBarView = new View(activity);
                                    newStatusBarView.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, SystemBarUtils.getIdentifierDimension(activity)));
                                    newStatusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                                    newStatusBarView.setId(R.id.cjz);
                                    contentView.addView(newStatusBarView);
                                }
                            }
                        }
                        setBackgroundColor(Color.TRANSPARENT);

                        swiping = true;
                        setTranslationY(downTranslationY + offsetY);
                        setTranslationX(downTranslationX + offsetX);

                        // Shrinks in proportion to the drag over dismissDistance, with a floor of
                        // 0.5: with dismissDistance 2000, offsetY 500 gives 0.75, and offsetY 1200
                        // gives 0.4, which is held at 0.5.
                        float scale = 1 - offsetY / dismissDistance;
                        scale = scale < 0.5 ? 0.5F : scale;
                        setScaleX(scale);
                        setScaleY(scale);
                    }

                    // Any upward offset snaps the view back to rest on each move, even mid-drag;
                    // swiping stays set, and the gallery overlay and indicator are left alone
                    // here.
                    if (offsetY < 0) {
                        setAlpha(1);
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1);
                        setScaleY(1);
                        setBackgroundColor(Color.BLACK);
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停止滑动时，若下移超过阈值则关闭，否则弹回
                if (swiping && !multiTouch) {
                    swiping = false;
                    // The threshold applies to the actual translation, which includes the
                    // translation at down; a 200 px drag from rest dismisses, while a 100 px drag
                    // springs back.
                    if (getTranslationY() > 166.0F) {
                        float scale = 1 - (ev.getRawY() - downRawY) / dismissDistance;
                        scale = scale < 0.5 ? 0.5F : scale;

                        if (gestureListener != null) {
                            ((LetterScrollListener)swipeListener).letterGallery.overlayView.setAlpha(0);
                        }

                        animateDismiss(scale, scale);
                        // Leaving here skips restoreRestingState, so the reset does not undo the
                        // dismiss animation.
                        break;
                    }
                }
                // Clears both flags so the next gesture starts fresh, then snaps back; a
                // multi-touch release or an up without a drag also lands here.
                multiTouch = false;
                swiping = false;
                restoreRestingState();
                break;
        }
        return false;
    }

    /**
     * Restores full size, opacity, position and the black background; when gestureListener is set,
     * the indicator shows only with more than one item and a static browser config, so three items
     * with no config stay hidden and one item always hides it.
     */
    private void restoreRestingState() {
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        setBackgroundColor(Color.BLACK);
        if(gestureListener != null){
            if(((LetterScrollListener)swipeListener).letterGallery.items.size() <= 1){
                ((LetterScrollListener)swipeListener).letterGallery.indicatorContainer.setVisibility(GONE);

            } else {
                ((LetterScrollListener)swipeListener).letterGallery.indicatorContainer.setVisibility(VISIBLE);
                if(ImageBrowserActivity.browserConfig != null){
                    ((LetterScrollListener)swipeListener).letterGallery.indicatorContainer.setVisibility(
                            ((LetterScrollListener)swipeListener).letterGallery.items.size()<=1?GONE:VISIBLE);
                }else{
                    ((LetterScrollListener)swipeListener).letterGallery.indicatorContainer.setVisibility(GONE);
                }
            }
            // 看图背景全部显示出来
            ((LetterScrollListener)swipeListener).letterGallery.overlayView.setAlpha(1F);
        }
    }

    public interface GestureListener {
    }

    /**
     * Has no methods, but the code casts it to LetterScrollListener to reach the gallery, so once
     * gestureListener is set any other implementation throws ClassCastException.
     */
    public interface SwipeListener {
    }
}
