package com.lorvavan.security.util;

import android.content.Context;

/**
 * The alert dialog of the settings and scan screens; it is a MyAlertDialog.
 */
public class AlertDialogBuilder extends MyAlertDialog {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public static class Builder extends MyAlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialogBuilder create() {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.apply(params);
            dialog.contentView = params.contentView();
            return dialog;
        }
    }
}
