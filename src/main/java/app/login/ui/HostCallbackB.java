/*
 * Binds a password screen to the login input's next-button listener type and only stores that
 * screen.
 */
package app.login.ui;

import app.portrait.PasswordActivity;

import app.widget3.LoginInputView;

public class HostCallbackB implements LoginInputView.NextBtnListener {
    public final PasswordActivity host;

    public HostCallbackB(final PasswordActivity passwordActivity) {
        this.host = passwordActivity;
    }
}
