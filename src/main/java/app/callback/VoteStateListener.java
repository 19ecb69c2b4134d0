/*
 * Phone-input listener for LoginActivity. Enable changes toggle the given button. Error code 0
 * hides the host's tip view, and any other code shows its message there. The next click opens the
 * country picker for result with request code 2305 and the host's sourceType, with no event
 * logged.
 */
package app.callback;

import app.login.CountryPickerActivity;
import app.login.LoginActivity;
import app.widget3.ButtonView;
import app.widget3.LoginInputView;

public class VoteStateListener implements LoginInputView.PhoneListener {

    public final LoginActivity host;
    public final ButtonView dialog;

    public VoteStateListener(LoginActivity host, ButtonView dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onEnableChanged(boolean enabled) {
        dialog.setEnabled(enabled);
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode == 0) {
            host.tipView.setVisibility(android.view.View.GONE);
        } else {
            host.tipView.showMessage(errorCode);
        }
    }

    @Override
    public void onNextClick() {
        CountryPickerActivity.startForResult(host, 2305, host.sourceType);
    }
}
