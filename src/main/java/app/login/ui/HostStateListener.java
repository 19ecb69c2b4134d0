/*
 * Title bar listener for the password screen. Both the close click and the right-side click call
 * handleBack, so the two buttons behave the same.
 */
package app.login.ui;

import app.portrait.PasswordActivity;

import app.widget3.TitleBar;

public class HostStateListener implements TitleBar.TitleClickListener {
    public final PasswordActivity host;

    public HostStateListener(PasswordActivity passwordActivity) {
        this.host = passwordActivity;
    }

    @Override
    public void onCloseClick() {
        this.host.handleBack();
    }

    @Override
    public void onRightClick() {
        this.host.handleBack();
    }
}
