package com.lorvavan.sdk.loginsdkjar;

/**
 * Hands the answer of a signed login request to its callback.
 */
public class SignedResponseHandler implements LoginSdk.EventListener2 {
    public final LoginSdk.SignedCallback callback;

    public SignedResponseHandler(LoginSdk.SignedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
