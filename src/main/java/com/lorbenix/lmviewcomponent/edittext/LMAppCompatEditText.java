package com.lorbenix.lmviewcomponent.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The component library's AppCompat edit text, used under this name by layouts and subclasses.
 */
public class LMAppCompatEditText extends AppCompatEditText {

    public LMAppCompatEditText(Context context) {
        super(context);
    }

    public LMAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setAppHint(CharSequence hint) {
        setHint(hint);
    }

    public void setAppHint(int resId) {
        setHint(resId);
    }
}
