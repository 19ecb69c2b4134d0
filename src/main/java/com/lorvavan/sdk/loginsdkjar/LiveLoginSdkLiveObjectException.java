/*
 * LiveLoginSdkException subtype that adds only a constructor taking a message.
 */
package com.lorvavan.sdk.loginsdkjar;

public class LiveLoginSdkLiveObjectException extends LiveLoginSdkException {
    public static final long serialVersionUID = 1;

    public LiveLoginSdkLiveObjectException(String str) {
        super(str);
    }
}
