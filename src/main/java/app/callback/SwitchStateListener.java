/*
 * Phone-input listener for PhoneLoginActivity. Enable changes toggle the host's submit button, and
 * errors are ignored. The next click logs event 16 before opening the country picker for result
 * with request code 2305 and the host's sourceType.
 */
package app.callback;

import app.analytics3.ParcelWriter;
import app.login.CountryPickerActivity;
import app.login.PhoneLoginActivity;
import app.widget3.LoginInputView;

public class SwitchStateListener implements LoginInputView.PhoneListener {

    public final PhoneLoginActivity host;

    public SwitchStateListener(PhoneLoginActivity host) {
        this.host = host;
    }

    @Override
    public void onEnableChanged(boolean enabled) {
        host.submitButton.setEnabled(enabled);
    }

    @Override
    public void onError(int errorCode) {}

    @Override
    public void onNextClick() {
        ParcelWriter.logEvent(1, 16, 0, "");
        CountryPickerActivity.startForResult(host, 2305, host.sourceType);
    }
}
