package com.lorvavan.sdk.loginsdkjar;

/**
 * Hands the answer of a register request to its callback.
 */
public class RegisterResponseHandler implements LoginSdk.EventListener2 {
    public final LoginSdk.RegisterCallback callback;

    public RegisterResponseHandler(LoginSdk.RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            this.callback.onCompleted(response);
        }
    }
}
