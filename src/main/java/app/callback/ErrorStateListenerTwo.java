/*
 * Connects a login form's callbacks to AccountLoginActivity. Validity enables or disables the
 * given button, and an error code either hides the host's info view (code 0) or shows that code's
 * message in it.
 */
package app.callback;

import app.login.AccountLoginActivity;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;

public class ErrorStateListenerTwo implements LoginFormView.LoginFormListener {

    public final AccountLoginActivity host;
    public final ButtonView dialog;

    public ErrorStateListenerTwo(AccountLoginActivity host, ButtonView dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onValidChanged(boolean valid) {
        dialog.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode == 0) {
            host.infoView.setVisibility(android.view.View.GONE);
        } else {
            host.infoView.showMessage(errorCode);
        }
    }
}
