package com.lorvavan.security.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * An alert dialog built from MyAlertController.AlertParams: title, message or custom view, and a
 * positive and a negative button. dismissListener, when set, hears the dismissal.
 */
public class MyAlertDialog extends AlertDialog {

    public final MyAlertController alertController = new MyAlertController();
    public DialogInterface.OnDismissListener dismissListener;
    /** The custom view, set in place of the message. */
    public View contentView;

    public MyAlertDialog(Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public void apply(MyAlertController.AlertParams params) {
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.positive() != null) {
            setButton(BUTTON_POSITIVE, params.positive(), params.positiveClick());
        }
        if (params.negativeButtonText != null) {
            setButton(BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        setCancelable(params.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View content = contentView;
        if (content != null) {
            if (alertController.hasCustomSpacing) {
                int spacing = alertController.customSpacing;
                setView(content, spacing, spacing, spacing, spacing);
            } else {
                setView(content);
            }
        }
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        public final Context context;
        public final MyAlertController.AlertParams params = new MyAlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        public MyAlertDialog create() {
            MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.apply(params);
            dialog.contentView = params.contentView();
            return dialog;
        }
    }
}
