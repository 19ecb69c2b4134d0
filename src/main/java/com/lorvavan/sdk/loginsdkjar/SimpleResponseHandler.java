package com.lorvavan.sdk.loginsdkjar;

/**
 * Hands the answer of a simple login request to its callback.
 */
public class SimpleResponseHandler implements LoginSdk.EventListener2 {
    public final LoginSdk.SimpleCallback callback;

    public SimpleResponseHandler(LoginSdk.SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
