/*
 * Holds an AccountLoginActivity as a LoginFormView.PasswordToggleListener, but declares no
 * callback methods of its own.
 */
package app.callback;

import app.login.AccountLoginActivity;
import app.widget3.LoginFormView;

public class AdapterStubListener implements LoginFormView.PasswordToggleListener {

    public final AccountLoginActivity host;

    public AdapterStubListener(AccountLoginActivity host) {
        this.host = host;
    }
}
