/*
 * Phone-input listener for PhoneLoginActivity2. Enable changes toggle the given button. Error code
 * 0 hides the host's tip view, and any other code shows its message there. The next click logs
 * event 16, then opens the country picker for result with request code 2305 and the host's
 * sourceType.
 */
package app.callback;

import app.analytics3.ParcelWriter;
import app.login.CountryPickerActivity;
import app.login.PhoneLoginActivity2;
import app.widget3.ButtonView;
import app.widget3.LoginInputView;

public class VoteConfirmListener implements LoginInputView.PhoneListener {

    public final PhoneLoginActivity2 host;
    public final ButtonView dialog;

    public VoteConfirmListener(PhoneLoginActivity2 host, ButtonView dialog) {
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
        ParcelWriter.logEvent(1, 16, 0, "");
        CountryPickerActivity.startForResult(host, 2305, host.sourceType);
    }
}
