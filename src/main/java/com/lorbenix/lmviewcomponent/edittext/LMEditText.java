package com.lorbenix.lmviewcomponent.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The component library's plain edit text, used under this name by layouts and subclasses.
 */
public class LMEditText extends EditText {

    public LMEditText(Context context) {
        super(context);
    }

    public LMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * The maximum length set by a length filter (android:maxLength), or Integer.MAX_VALUE when
     * there is none.
     */
    public int getMaxLength() {
        InputFilter[] filters = getFilters();
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    return ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        return Integer.MAX_VALUE;
    }
}
