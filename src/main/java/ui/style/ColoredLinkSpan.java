/*
 * Clickable text span that forwards clicks to an optional listener and draws its text in a color
 * resource without an underline.
 */
package ui.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;

public class ColoredLinkSpan extends ClickableSpan {

    public final View.OnClickListener listener;
    public final int colorRes;

    public ColoredLinkSpan(View.OnClickListener listener, @ColorRes int colorRes) {
        this.listener = listener;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color resource is resolved through the app context each time the draw state is
        // updated.
        ds.setColor(TextColorHelper.getColor3(colorRes));
        ds.setUnderlineText(false);
    }
}
