/*
 * Clickable span that forwards clicks to an optional listener. It keeps ClickableSpan's default
 * link drawing.
 */
package ui.style;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkClickSpan extends ClickableSpan {

    public final View.OnClickListener listener;

    public LinkClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}
