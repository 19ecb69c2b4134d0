/*
 * Maps panel result codes for PhoneVerifyActivity. Code 1 closes the page with
 * finishWithAnimation, and 1001, 1002 and 1003 call startRequest with 102, 101 and 103
 * respectively, each with false. Other codes are ignored.
 */
package app.callback;

import app.login.PhoneVerifyActivity;
import app.util5.EventCallback;

public class PanelResponseHandler implements EventCallback {

    public final PhoneVerifyActivity host;

    public PanelResponseHandler(PhoneVerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onEvent(int code, Object data) {
        switch (code) {
            case 1:
                host.finishWithAnimation();
                break;
            case 1001:
                host.startRequest(102, false);
                break;
            case 1002:
                host.startRequest(101, false);
                break;
            case 1003:
                host.startRequest(103, false);
                break;
        }
    }
}
