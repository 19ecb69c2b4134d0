package com.lorvavan.sdk.loginsdkjar;

/**
 * Hands the answer of a device-token request to its callback.
 */
public class TokenResponseHandler implements LoginSdk.EventListener2 {
    public final LoginSdk.TokenCallback callback;

    public TokenResponseHandler(LoginSdk.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
