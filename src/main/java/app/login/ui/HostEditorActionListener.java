/*
 * Editor-action listener for the portrait edit screen. It hides the keyboard and consumes the
 * action when a key event reports the done action or the Enter key.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.portrait.PortraitEditActivity;

import java.util.Objects;

public final class HostEditorActionListener implements TextView.OnEditorActionListener {
    public final PortraitEditActivity host;

    public HostEditorActionListener(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        PortraitEditActivity portraitEditActivity = this.host;
        int i = PortraitEditActivity.themeColor;
        Objects.requireNonNull(portraitEditActivity);
        boolean handled;
        // A null event always returns false, even for IME_ACTION_DONE, because the event check
        // comes first. With an event, either the done action or the Enter key code is enough.
        if (event != null && (actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            portraitEditActivity.hideKeyboard();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
