package com.lorbenix.lmviewcomponent.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The component library's auto-complete text field, used under this name by layouts and subclasses.
 */
public class LMAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public LMAutoCompleteTextView(Context context) {
        super(context);
    }

    public LMAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the text shown; the app's text calls go through here, as on the other LM text views. */
    public void setAppText(CharSequence text) {
        setText(text);
    }

    public void setAppHint(CharSequence hint) {
        setHint(hint);
    }
}
