/*
 * Ties an animated drawable's running state to a text view's attachment to its window.
 */
package messageflow;

import android.view.View;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class AttachStateRestarter implements View.OnAttachStateChangeListener {

    public final AnimatedDrawable2 drawable;
    public final LMTextView textView;

    public AttachStateRestarter(MessageSpanHelper host, AnimatedDrawable2 d, LMTextView textView) {
        super();
        this.drawable = d;
        this.textView = textView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Starts the animation once the view is on screen.
        drawable.start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The listener removes itself on the first detach, so reattaching the view later does not
        // restart the animation.
        textView.removeOnAttachStateChangeListener(this);
        drawable.stop();
    }
}
