/*
 * Dialog fragment whose dialog is a MemoryDialog built from the host activity and this fragment's
 * theme. The constructor creates a main-looper Handler without keeping a reference to it.
 */
package app.base;

import app.ui.dialog2.MemoryDialog;
import app.widget.SafeDialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

public class CustomDialogFragment extends SafeDialogFragment {
    public View contentView;

    public CustomDialogFragment() {
        new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() supplies whatever style was set on the fragment, so the dialog picks up that
        // style.
        Dialog dialog = new MemoryDialog(getActivity(), getTheme());
        return dialog;
    }
}
