/*
 * Phone-input listener for the password screen. It mirrors the input's enabled state onto the next
 * button and toasts error resources. The next-click callback does nothing.
 */
package app.login.ui;

import app.live.config.ToastUtils;

import app.portrait.PasswordActivity;

import app.widget3.LoginInputView;

public class HostDialogListener implements LoginInputView.PhoneListener {
    public final PasswordActivity host;

    public HostDialogListener(PasswordActivity passwordActivity) {
        this.host = passwordActivity;
    }

    @Override
    public void onEnableChanged(boolean enabled) {
        this.host.nextButton.setEnabled(enabled);
    }

    @Override
    public void onError(int errorStringRes) {
        // Zero means there is no error, so no toast is shown. Other ids are toasted on the parent
        // activity with duration argument 0.
        if (errorStringRes != 0) {
            ToastUtils.showToastRes(this.host.getParent(), errorStringRes, 0);
        }
    }

    @Override
    public void onNextClick() {
    }
}
