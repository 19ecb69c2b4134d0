/*
 * Binds a password screen to the login input's password-toggle listener type and only keeps that
 * screen.
 */
package app.login.ui;

import app.portrait.PasswordActivity;

import app.widget3.LoginInputView;

public class HostCallbackC implements LoginInputView.TogglePwdListener {
    public final PasswordActivity host;

    public HostCallbackC(PasswordActivity passwordActivity) {
        this.host = passwordActivity;
    }
}
