/*
 * Redraws the text view after each frame of the animated drawable.
 */
package messageflow;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.frame.FrameScheduler;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class DrawInvalidator implements AnimatedDrawable2.DrawListener {

    public final LMTextView textView;

    public DrawInvalidator(MessageSpanHelper host, LMTextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public void onDraw(AnimatedDrawable2 animatedDrawable2, FrameScheduler frameScheduler, int frameNumber,
                       boolean frameDrawn, boolean running, long startTime, long animationTime, long lastFrameTime,
                       long renderStartTime, long renderEndTime, long nextRenderStartTime, long nextScheduledTime) {
        // The text view cannot tell that the embedded drawable changed frame, so it is invalidated
        // each time so the new frame appears in the text.
        textView.invalidate();
    }
}
