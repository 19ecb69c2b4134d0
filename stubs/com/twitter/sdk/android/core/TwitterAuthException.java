// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by the registry): a sign-in that
// failed or did not happen. Twitter sign-in is a service that is not rebuilt.
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {

    public TwitterAuthException(String detailMessage) {
        super(detailMessage);
    }

    public TwitterAuthException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
