// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by the registry): the tweet
// upload service. There is no Twitter server here: it keeps the outcome that the upload callback
// reports, a failure (a) or a tweet to send (b), and sends nothing.
package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.TwitterException;

import twitter.TwitterSession;

public class TweetUploadService {
    public TwitterException failure;
    public TwitterSession session;
    public String text;
    public String mediaId;

    public void a(TwitterException exception) {
        this.failure = exception;
    }

    public void b(TwitterSession session, String text, String mediaId) {
        this.session = session;
        this.text = text;
        this.mediaId = mediaId;
    }
}
