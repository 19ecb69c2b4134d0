package twitter;

import com.twitter.sdk.android.core.TwitterException;

import app.payment2.PayResultHandler;

/**
 * Result callback of a Twitter request: success gets the result (its payContext holds the value),
 * failure the exception.
 */
public abstract class Callback2<T> {

    public abstract void success(PayResultHandler result);

    public abstract void failure(TwitterException exception);
}
