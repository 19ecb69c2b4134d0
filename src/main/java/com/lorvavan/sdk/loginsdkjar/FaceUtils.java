package com.lorvavan.sdk.loginsdkjar;

/**
 * Shared state of the login SDK: the device token in use against the one cached when the session
 * began (a login that finds them different logs it as an error), and the remote-config key list
 * that the login runners load once.
 */
public final class FaceUtils {
    public static volatile String currentToken;
    public static volatile String tokenCache;
    public static volatile String[] keyCache;

    private FaceUtils() {
    }
}
