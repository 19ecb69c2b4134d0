/*
 * Forwards login-form callbacks for EmailLoginActivity. Validity enables or disables the given
 * button, and every error code, 0 included, is passed to the host's tip view through showMessage.
 */
package app.callback;

import app.login.EmailLoginActivity;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;

public class ErrorToastListener implements LoginFormView.LoginFormListener {

    public final EmailLoginActivity host;
    public final ButtonView dialog;

    public ErrorToastListener(EmailLoginActivity host, ButtonView dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onValidChanged(boolean valid) {
        dialog.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        host.tipView.showMessage(errorCode);
    }
}
