/*
 * Movement method that fires a ClickableSpan only when the finger goes down and comes up on the
 * same span. ACTION_DOWN records the span under the touch and highlights it with a selection, and
 * moving off that span clears the press. Any other action passes the event to LinkMovementMethod
 * only while a span is still pressed, then resets. The return value tells the TextView whether a
 * span is currently held.
 */
package app.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovement extends LinkMovementMethod {
    public ClickableSpan pressedSpan;

    /**
     * Converts the touch point to layout coordinates by removing padding and adding scroll, then
     * finds the character offset on that line and returns the first ClickableSpan covering it. If
     * the TextView has no layout yet or the lookup throws, it returns null.
     */
    public final ClickableSpan findClickableSpan(TextView tv, Spannable spannableText, MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();
            x += tv.getScrollX();
            y += tv.getScrollY();
            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = spannableText.getSpans(offset, offset, ClickableSpan.class);
            if (link.length > 0) {
                return link[0];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findClickableSpan(widget, buffer, event);
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan currentSpan = findClickableSpan(widget, buffer, event);
            // Leaving the span, even onto blank space, cancels the press; moving within the same
            // span keeps it.
            if (pressedSpan != null && currentSpan != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                // The superclass looks up the span at the release point itself and runs its
                // onClick on ACTION_UP.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // After an up or a cancel this is always false, since pressedSpan was just cleared.
        return pressedSpan != null;
    }
}
