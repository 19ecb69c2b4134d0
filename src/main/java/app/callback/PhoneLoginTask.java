/*
 * Submits the entered verification code from PhoneVerifyActivity once input is complete. It resets
 * host.pendingTime and shows a tip. It then clones the current session into a request, fills in
 * the country name, country code, account and code, and dispatches by page mode. Confirm mode
 * queues a LoginQueryTask with 5 on BaseLoginRequest's executor. Default mode launches login
 * runner 107 with a VerifyCallback. Reset mode launches runner 107 with an AccountLoginCallback.
 */
package app.callback;

import com.lorvavan.live.login.phone.PhoneLoginRunner;

import app.widget3.IdentifyingCodeView;

import java.util.Objects;

import app.auth2.BaseLoginRequest;
import app.exec.ThreadPools;
import app.http.LoginRunnerFactory;
import app.login.AccountLoginCallback;
import app.login.PhoneVerifyActivity;
import app.login.ThirdPartyLoginCallback;
import app.login.VerifyCallback;
import login.LoginQueryTask;
import app.session4.RoomBean;
import app.session4.SessionManager;

public class PhoneLoginTask implements IdentifyingCodeView.InputCompleteListener {

    public final PhoneVerifyActivity host;

    public PhoneLoginTask(PhoneVerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onInputComplete() {
        host.pendingTime = System.currentTimeMillis();

        host.showTip();

        String region = host.loginForm.getCountryName();
        String phoneCode = host.loginForm.getCountryCode();
        String phone = host.loginForm.getAccount();
        String tag = host.codeInput.getTextContent();
        RoomBean request = SessionManager.instance.getSession().clone();
        request.countryName = region;
        request.countryCode = phoneCode;
        request.ownerName = phone;
        request.tag = tag;
        // A page mode matching none of the three branches builds the request but sends nothing.
        if (host.pageMode == PhoneVerifyActivity.MODE_CONFIRM) {
            ThirdPartyLoginCallback thirdPartyLoginCallback = new ThirdPartyLoginCallback(host, region, phoneCode, phone);
            ((ThreadPools.NamedThreadPool) BaseLoginRequest.executor)
                    .execute(new LoginQueryTask(request, 5, thirdPartyLoginCallback));
        } else if (host.pageMode == PhoneVerifyActivity.MODE_DEFAULT) {
            // requireNonNull makes a null runner from the factory fail here with
            // NullPointerException, rather than at launch.
            Objects.requireNonNull(LoginRunnerFactory.createLoginRunner(107))
                .launch(host, request, new VerifyCallback(host, region, phoneCode, phone), false);
        } else if (host.pageMode == PhoneVerifyActivity.MODE_RESET) {
            BaseLoginRequest baseLoginRunner = LoginRunnerFactory.createLoginRunner(107);
            // resetMode is set only when the factory returns a PhoneLoginRunner; a runner of any
            // other type is launched as it is.
            if (baseLoginRunner instanceof PhoneLoginRunner) {
                ((PhoneLoginRunner) baseLoginRunner).resetMode = true;
            }
            Objects.requireNonNull(baseLoginRunner)
                .launch(host, request, new AccountLoginCallback(host, region), false);
        }
    }

    @Override
    public void onInputCleared() {}
}
