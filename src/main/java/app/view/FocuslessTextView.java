/*
 * A text view that always reports itself as focused and ignores any loss of focus, both for itself
 * and for its window. TextView behaviour that depends on focus, such as marquee scrolling, can
 * therefore keep running without the view holding input focus.
 */
package app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class FocuslessTextView extends LMTextView
{
    public FocuslessTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FocuslessTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused()
    {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        // Only focus gains reach TextView. Losses are dropped, so TextView's own focus-loss
        // handling never runs.
        if (focused)
        {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // Window focus loss is swallowed in the same way as view focus loss.
        if (hasWindowFocus)
        {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
