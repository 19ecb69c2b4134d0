package com.lorvavan.sdk.loginsdkjar;

/**
 * Hands the answer of a verification-code request to its callback.
 */
public class CodeResponseHandler implements LoginSdk.EventListener2 {
    public final LoginSdk.CodeCallback callback;

    public CodeResponseHandler(LoginSdk.CodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
