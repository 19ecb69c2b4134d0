/*
 * Fires a ClickableSpan only when the finger lifts within 500 ms of a press on a span. A press on
 * a span selects its text and stores the time in lastClickTime, and a release on a span compares
 * against that time. Touches that miss every span clear the selection and, like all other actions,
 * go to LinkMovementMethod.
 */
package app.ui.dialog;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {

    public static ClickableLinkMovement instance;

    /**
     * Wall-clock time of the last ACTION_DOWN on a span, shared by every widget that uses this
     * instance.
     */
    public long lastClickTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // handle on down and up together
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the touch point into layout coordinates: subtract padding, add the scroll
            // offset, then map to a line and a character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Only the first span that covers the touched character is used.
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // only a quick press and release counts as a click
                    long diff = System.currentTimeMillis() - lastClickTime;
                    // Example: down at 1000 ms and up at 1400 ms gives 400, so it clicks; up at
                    // 1600 ms gives 600, so nothing fires but the event is still consumed.
                    if (diff < 500) {
                        spans[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // A down or up on a span never reaches the base class.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

       return super.onTouchEvent(widget, buffer, event);
    }
}
