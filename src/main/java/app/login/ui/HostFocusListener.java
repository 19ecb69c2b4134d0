/*
 * Focus listener for the portrait edit screen. Whenever the watched view gains focus, it paints
 * the host's nameInput in the shared static themeColor.
 */
package app.login.ui;

import android.view.View;

import app.portrait.PortraitEditActivity;

import java.util.Objects;

public final class HostFocusListener implements View.OnFocusChangeListener {
    public final PortraitEditActivity host;

    public HostFocusListener(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        PortraitEditActivity portraitEditActivity = this.host;
        int i = PortraitEditActivity.themeColor;
        Objects.requireNonNull(portraitEditActivity);
        // Losing focus leaves the color as it was. Gaining focus recolors nameInput whichever view
        // this listener is attached to.
        if (hasFocus) {
            portraitEditActivity.nameInput.setTextColor(PortraitEditActivity.themeColor);
        }
    }
}
