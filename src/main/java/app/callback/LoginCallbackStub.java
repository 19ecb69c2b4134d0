/*
 * Keeps a PhoneLoginActivity reference as an InputDialog.Callback2 but declares no methods of its
 * own.
 */
package app.callback;

import app.dialog4.InputDialog;
import app.login.PhoneLoginActivity;

public class LoginCallbackStub implements InputDialog.Callback2 {

    public final PhoneLoginActivity host;

    public LoginCallbackStub(PhoneLoginActivity host) {
        this.host = host;
    }
}
