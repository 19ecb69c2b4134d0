// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by the registry): the kit's base
// exception. Twitter sign-in is a service that is not rebuilt.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }

    public TwitterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
