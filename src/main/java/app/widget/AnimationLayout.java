/*
 * A view group that hosts exactly one inflated child and runs a two-stage 3D flip on an image view
 * inside it. The constructor reads the image and placeholder view ids from XML attributes and
 * throws if either is absent. onFinishInflate checks the child count, turns off clipping through
 * the child's subtree and resolves both views. startAnimation flips forward for 800 ms, waits 300
 * ms on the main-thread handler, then front() flips again for 800 ms. Every step returns early
 * once the animating flag is false; detaching clears that flag, stops both views' animations and
 * drops pending handler callbacks.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class AnimationLayout extends ViewGroup {
    public static final int DEFAULT_STYLE_RES = 0;

    /**
     * Resolved against this view's subtree in onFinishInflate; a value of -1 means the attribute
     * was absent, and the constructor throws in that case.
     */
    public int imageViewId;
    public int placeholderViewId;
    public ShapeImageView imageView;
    public View placeholderView;

    /**
     * Checked at every step of the flip chain, so clearing it stops the chain at its next step,
     * including a step already queued on the handler.
     */
    public boolean animating;
    /**
     * Bound to the main looper so the delayed second flip runs on the UI thread;
     * onDetachedFromWindow removes everything posted to it.
     */
    public Handler handler;

    /**
     * Only stored by setAnimaListener.
     */
    public AnimationCallback animListener;

    public AnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        handler = new Handler(Looper.getMainLooper());
        // Lets children draw outside this view's bounds and into its padding.
        setClipChildren(false);
        setClipToPadding(false);
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.app.live.R.styleable.AnimLayout, defStyleAttr, 0);
        // Index 0 of the AnimLayout styleable holds the image view id; -1 comes back when the
        // attribute is missing.
        imageViewId = a.getResourceId(0, -1);
        if (imageViewId == -1) {
            // The exception text is recovered by XOR-ing each byte with a two-byte key that
            // repeats (k wraps to 0), then decoding the result as UTF-8.
            byte[] message = {-94, -32, -74, 105, 98, 32, -101, -29, -77, -32, -106, -20, -93, -30, -81, -7, 60, 17,
                    112, 101, 116, 51, 61, 48, 116, -20, -76, -28, -73, -46, -88, -24, -84, -24, -88, -2, -65, -46,
                    -77, -23};
            byte[] key = {-38, -115};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
        // Index 1 holds the placeholder view id, checked the same way.
        placeholderViewId = a.getResourceId(1, -1);
        if (placeholderViewId == -1) {
            byte[] message = {-69, -107, -81, 28, 123, 85, -126, -106, -86, -107, -113, -103, -70, -105, -74, -116,
                    37, 100, 105, 16, 109, 70, 36, 69, 109, -103, -83, -111, -82, -89, -80, -112, -94, -109, -90, -89,
                    -86, -100};
            byte[] key = {-61, -8};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //warp_content measure by children
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The spec modes only decide whether children are measured UNSPECIFIED. This view always
        // takes the size of its largest child plus padding, even under EXACTLY.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //child views
        final int childViewCount = getChildCount();

        // With no children both stay 0, so the view measures 0 x 0.
        int maxWidth = 0;
        int maxHeight = 0;
        //View child views
        for (int i = 0; i < childViewCount; i++) {
            View child = getChildAt(i);
            //params variable：w.h
            LayoutParams params = child.getLayoutParams();
            int childWidthSpec;
            // Only a positive size is taken exactly. Zero, wrap_content and match_parent all fall
            // back to AT_MOST of the space left after padding, or UNSPECIFIED when this view's spec is.
            if (params.width > 0) {
                // An exact child size ignores this view's own limit, so a child can end up wider
                // or taller than the space offered.
                childWidthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            } else {//wrap_content|match_parent
                // Math.max keeps the size at 0 or above when padding exceeds the offered size. For
                // example, AT_MOST 300 with padding 10 on each side gives the child AT_MOST 280; a
                // child that measures 200 makes maxWidth 220.
                childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - getPaddingStart() - getPaddingEnd()),
                        MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            }
            int childHeightSpec;
            if (params.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else {//wrap_content|match_parent
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()),
                        MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);

            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + getPaddingStart() + getPaddingEnd());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }

        // Spec modes are not applied here, so the result can exceed the size the parent offered.
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        //child views
        final int childViewCount = getChildCount();

        //View child views
        for (int i = 0; i < childViewCount; i++) {
            // Every child is placed at the same top-left padding corner at its measured size, so
            // children overlap instead of being arranged.
            View child = getChildAt(i);
            int childLeft = getPaddingStart();
            int childTop = getPaddingTop();
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft, childTop, childRight, childBottom);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating && !animating) {
            animating = true;
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared first, so a flip that ends or a front() step that fires later returns without
        // starting anything new.
        animating = false;
        if (imageView != null) {
            imageView.clearAnimation();
        }

        if (placeholderView != null) {
            placeholderView.clearAnimation();
        }

        // Puts the image back to a fixed drawable and hides the placeholder, so a reattached view
        // starts from that state.
        imageView.setImageResource(R.drawable.ayy);
        placeholderView.setVisibility(GONE);
        // A null token removes every pending callback, including a second flip still waiting out
        // its 300 ms delay.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Exactly one child is required; zero or several children end inflation with an
        // IllegalStateException.
        if (getChildCount() != 1) {
            byte[] message = {48, 90, 24, 89, 61, 85, 8, 91, 4, 64, -107, -116, -53, -47, -33, -82, -108, -68, -57,
                    -46, -15, -109, 39, 93, 20, 67, -98, -120, -3, 76, 28, 88, -107, -116, -36, 117, 31, 93, 28, 120,
                    16, 77, 30, 65, 5, -46, -19, -67, -107, -116, -27, -47, -2, -98, -105, -88, -8, -48, -55, -76,
                    -107, -116, -37, -47, -36, -92, 39, 93, 20, 67};
            byte[] key = {113, 52};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        View view = getChildAt(0);
        // Only the first child's subtree is changed, and only when that child is itself a view
        // group.
        if (view instanceof ViewGroup) {
            disableClipRecursive((ViewGroup) view);
        }

        // Both lookups use the ids read in the constructor and search this view and its
        // descendants.
        imageView = findViewById(imageViewId);
        placeholderView = findViewById(placeholderViewId);
        if (imageView == null) {
            byte[] message = {42, -58, 62, 79, -22, 6, 19, -59, 59, -58, 30, -54, 43, -60, 39, -33, -70, 5, -20, 76,
                    -17, 5, -75, 49, -42, -54, 60, -62, 63, -12, 32, -50, 36, -50, 32, -40, 55, -12, 59, -49, -76, 55,
                    -8, 77, -37, 21, -73, 35, -30, 78, -3, 18, -73, 17, -58, -3, 59, -50, 37};
            byte[] key = {82, -85};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        if (placeholderView == null) {
            byte[] message = {35, 78, 55, -57, -29, -114, 26, 77, 50, 78, 23, 66, 34, 76, 46, 87, -77, -115, -27, -60,
                    -26, -115, -68, -71, -33, 66, 53, 74, 54, 124, 40, 75, 58, 72, 62, 124, 50, 71, -67, -65, -15, -59,
                    -46, -99, -66, -85, -21, -58, -12, -102, -66, -103, -49, 117, 50, 70, 44};
            byte[] key = {91, 35};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    /**
     * Walks depth-first through every nested view group and turns off child and padding clipping;
     * plain views are left as they are.
     */
    public final void disableClipRecursive(ViewGroup group) {
        group.setClipChildren(false);
        group.setClipToPadding(false);

        final int childViewCount = group.getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableClipRecursive((ViewGroup) child);
            }
        }
    }

    /**
     * Does nothing until imageView is resolved and animating is true, so it must run after
     * inflation with the flag already set.
     */
    public final void startAnimation() {
        if (imageView == null || !animating) {
            return;
        }

        Animation.AnimationListener frontStartListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The 300 ms pause runs on the main handler; front() checks imageView and
                // animating again because the view can detach during the wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        front();
                    }
                }, 300);
            }
        };
        toFront(frontStartListener);
    }

    private void front() {
        if (imageView == null) {
            return;
        }

        if (!animating) {
            return;
        }

        // The listener receives this layout and is attached to the second flip.
        Animation.AnimationListener lastIteratorListener = new ShakeStartListener(AnimationLayout.this);
        toIterator(lastIteratorListener);
    }

    /**
     * Checks only animating; it relies on front() having already checked imageView for null.
     */
    private void toIterator(Animation.AnimationListener animationListener) {
        if (!animating) {
            return;
        }

        // Constructed with false, whereas toFront passes true; both flips run for 800 ms.
        Flip3DAnimation rotate3D = new Flip3DAnimation(false);
        rotate3D.setDuration(800);
        rotate3D.setAnimationListener(animationListener);
        // The progress listener is assigned straight to the animation's field rather than through
        // a setter.
        rotate3D.progressListener = new HalfwayEndListener(this);
        imageView.startAnimation(rotate3D);
    }

    private void toFront(Animation.AnimationListener animationListener) {
        if (imageView == null) {
            return;
        }

        if (!animating) {
            return;
        }

        // The first flip; its end listener in startAnimation queues the second flip.
        Flip3DAnimation rotate3D = new Flip3DAnimation(true);
        rotate3D.setDuration(800);
        rotate3D.setAnimationListener(animationListener);
        rotate3D.progressListener = new HalfwayStartListener(this);
        imageView.startAnimation(rotate3D);
    }

    public void setAnimaListener(AnimationCallback listener) {
        this.animListener = listener;
    }

    /**
     * Callback pair with a start and an end method, held in animListener.
     */
    public interface AnimationCallback {
        void onStart();

        void onEnd();
    }

    /**
     * Gives empty start and repeat handlers, so subclasses such as the one in startAnimation only
     * implement onAnimationEnd.
     */
    public abstract static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
