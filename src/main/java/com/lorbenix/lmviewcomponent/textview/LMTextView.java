package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The component library's plain text view: a TextView that layouts and subclasses use under this name.
 */
public class LMTextView extends TextView {

    public LMTextView(Context context) {
        super(context);
    }

    public LMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text shown; the app's text calls go through here.
     */
    public void setAppText(CharSequence text) {
        setText(text);
    }

    public void setAppText(int resId) {
        setText(resId);
    }
}
