/*
 * Handles phone-input events on PhoneVerifyActivity. Enable changes are ignored, and a nonzero
 * error code shows a short toast for that code through ToastUtils.showToastRes. The next click
 * opens the country picker for result with request code 2305 and the host's sourceType.
 */
package app.callback;

import android.widget.Toast;

import app.live.config.ToastUtils;
import app.login.CountryPickerActivity;
import app.login.PhoneVerifyActivity;
import app.widget3.LoginInputView;

public class LoginStateListener implements LoginInputView.PhoneListener {

    public final PhoneVerifyActivity host;

    public LoginStateListener(PhoneVerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onEnableChanged(boolean enabled) {
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode != 0) {
            ToastUtils.showToastRes(host, errorCode, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onNextClick() {
        CountryPickerActivity.startForResult(host, 2305, host.sourceType);
    }
}
