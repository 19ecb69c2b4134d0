/*
 * A single-method callback that receives a LoginSdk request.
 */
package com.lorvavan.sdk.loginsdkjar;

public interface RequestCallback {
    void onRequest(LoginSdk request);
}
