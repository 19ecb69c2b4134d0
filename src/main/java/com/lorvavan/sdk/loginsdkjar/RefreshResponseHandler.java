package com.lorvavan.sdk.loginsdkjar;

/**
 * Hands the answer of a token refresh request to its callback.
 */
public class RefreshResponseHandler implements LoginSdk.EventListener2 {
    public final LoginSdk.RefreshCallback callback;

    public RefreshResponseHandler(LoginSdk.RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
