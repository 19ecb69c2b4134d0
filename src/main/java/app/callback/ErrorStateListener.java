/*
 * Connects a login form's callbacks to LoginActivity2. Validity enables or disables the given
 * button, and an error code either hides the host's tip view (code 0) or shows that code's message
 * in it.
 */
package app.callback;

import app.login.LoginActivity2;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;

public class ErrorStateListener implements LoginFormView.LoginFormListener {

    public final LoginActivity2 host;
    public final ButtonView dialog;

    public ErrorStateListener(LoginActivity2 host, ButtonView dialog) {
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
            host.tipView.setVisibility(android.view.View.GONE);
        } else {
            host.tipView.showMessage(errorCode);
        }
    }
}
