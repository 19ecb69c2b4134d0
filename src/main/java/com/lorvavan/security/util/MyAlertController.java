package com.lorvavan.security.util;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an alert dialog shows and the spacing around its custom view.
 */
public class MyAlertController {

    /**
     * The parts of an alert as its builder collects them. Some parts were written under two
     * names (view and customView, positiveText and positiveButtonText); either may be set.
     */
    public static class AlertParams {
        public CharSequence title;
        public CharSequence message;
        public View view;
        public View customView;
        public boolean cancelable = true;
        public CharSequence positiveButtonText;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;

        public View contentView() {
            return view != null ? view : customView;
        }

        public CharSequence positive() {
            return positiveButtonText != null ? positiveButtonText : positiveText;
        }

        public DialogInterface.OnClickListener positiveClick() {
            return positiveButtonListener != null ? positiveButtonListener : positiveListener;
        }
    }

    /** The padding around the custom view when hasCustomSpacing is set. */
    public int customSpacing;
    public boolean hasCustomSpacing;
}
