/*
 * Forwards login-form callbacks for EmailLoginActivity2. Validity enables or disables the given
 * button, and every error code, 0 included, is passed to the host's header view through
 * showMessage.
 */
package app.callback;

import app.login.EmailLoginActivity2;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;

public class ErrorToastListenerTwo implements LoginFormView.LoginFormListener {

    public final EmailLoginActivity2 host;
    public final ButtonView dialog;

    public ErrorToastListenerTwo(EmailLoginActivity2 host, ButtonView dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onValidChanged(boolean valid) {
        dialog.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        host.headerView.showMessage(errorCode);
    }
}
