/*
 * Scrolls its text horizontally by a fixed step every 100 ms while the text plus an image width is
 * wider than a given view width, repeating for a set number of loops. setText and setTextSize
 * re-measure that width and reset the scroll. startScroll flips the idle flag from true to false
 * and posts this Runnable, and run reposts itself until the loops are done. stopScroll then sets
 * the flag back and starts the hide animation of the fragment reached through the listener.
 * Detaching from the window also stops the scroll.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

import java.util.concurrent.atomic.AtomicBoolean;

import live.marquee.MarqueeAnimatorListener;
import live.marquee.MarqueeFragment;
import app.util5.DensityUtil;

public class MarqueeTextView extends LMAppCompatTextView implements Runnable {
    public MarqueeListener listener;
    public int imageWidth;

    public interface MarqueeListener {
    }

    public int viewWidth;
    public int textWidth;
    /**
     * True means no scroll is running. compareAndSet on it lets only one startScroll or stopScroll
     * act on each transition.
     */
    public final AtomicBoolean idle = new AtomicBoolean(true);
    public int loopCount = 1;
    public int completedLoops = 0;
    public final int scrollStep = DensityUtil.dp2px(2);

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void getTextWidth() {
        TextPaint paint = getPaint();
        textWidth = (int) paint.measureText(getText().toString());
        // imageWidth counts only if it was set before the text, since it is added only here.
        textWidth += imageWidth;
    }

    public final void startScroll(int loopCount, int viewWidth, MarqueeListener listener) {
        // Does nothing while a scroll is already running.
        if (idle.compareAndSet(true, false)) {
            scrollTo(0, 0);
            this.loopCount = loopCount;
            this.viewWidth = viewWidth;
            this.listener = listener;
            completedLoops = 0;
            // Drops any step still pending from an earlier run, so two chains of posts cannot
            // advance the scroll together.
            removeCallbacks(this);
            if (textWidth > viewWidth) {
                // text length needs scroll
                post(this);
            } else {
                // text length doesn't need scroll
                stopScroll();
            }
        }
    }

    public void stopScroll() {
        if (idle.compareAndSet(false, true)) {
            if (listener != null) {
                // Casts the listener through a fixed chain to reach a MarqueeFragment. Its
                // hideAnimator starts only when the fragment's bubble is non-null.
                MarqueeFragment fragment = ((MarqueeAnimatorListener) ((androidx.constraintlayout.core.state.a_2) listener).n).layoutListener
                        .owner;
                if ((fragment.bubble != null)) {
                    ValueAnimator animator = fragment.hideAnimator;
                    if (animator != null) {
                        animator.start();
                    }
                }
            }
            completedLoops = 0;
            listener = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    public void run() {
        // Stops the chain silently once stopScroll has set idle or the text no longer overflows.
        if (viewWidth < textWidth && !idle.get()) {
            int currentScrollX = getScrollX();
            currentScrollX += scrollStep;
            int loopsLeft = loopCount - completedLoops;
            // With textWidth 300 and viewWidth 200, the last loop stops at scroll 100, leaving the
            // end of the text at the right edge, and then scrolling ends.
            if ((loopsLeft == 1 && currentScrollX >= textWidth - viewWidth) || loopsLeft < 1) {
                // move left by the last scroll
                scrollTo(textWidth - viewWidth, 0);
                loopsLeft = 0;
            } else {
                // move left
                scrollTo(currentScrollX, 0);
                // On earlier loops, once the whole text has passed (x >= 300 in the example), it
                // jumps to a negative offset of about the view's width. The text then enters again
                // from the right, and one loop is counted.
                if (currentScrollX >= textWidth) {
                    scrollTo(currentScrollX - textWidth + -getMeasuredWidth(), 0);
                    completedLoops++;
                }
            }
            if (loopsLeft <= 0) {
                stopScroll();
                return;
            }

            // The next step runs 100 ms later on the view's message queue.
            postDelayed(this, 100);
        }
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        getTextWidth();
        scrollTo(0, 0);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        getTextWidth();
        scrollTo(0, 0);
    }
}
