package app.dialog4;

import android.text.TextUtils;

import app.util3.EmptyTextWatcher;

/**
 * Lets the dialog's send button be pressed only while the input holds some text.
 */
public class InputTextWatcher extends EmptyTextWatcher {
    public final InputDialog dialog;

    public InputTextWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.sendButton.setEnabled(!TextUtils.isEmpty(s == null ? null : s.toString().trim()));
    }
}
