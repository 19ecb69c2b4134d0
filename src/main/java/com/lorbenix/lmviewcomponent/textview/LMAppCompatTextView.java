package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The component library's AppCompat text view, used under this name by layouts and subclasses.
 */
public class LMAppCompatTextView extends AppCompatTextView {

    public LMAppCompatTextView(Context context) {
        super(context);
    }

    public LMAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
