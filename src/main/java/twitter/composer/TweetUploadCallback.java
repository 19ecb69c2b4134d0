/*
 * Forwards an upload outcome to TweetUploadService. On failure the exception goes to its a(). On
 * success its b() gets the session and text captured at construction.
 */
package twitter.composer;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.tweetcomposer.TweetUploadService;

import media.UploadedMedia;

import twitter.TwitterSession;
import twitter.Callback2;

import app.payment2.PayResultHandler;

/**
 * Callback used in {@link TweetUploadService} when the upload completes or fails.
 */
public class TweetUploadCallback extends Callback2<UploadedMedia> {
    public final TweetUploadService uploadService;
    public final TwitterSession session;
    public final String text;

    public TweetUploadCallback(
            TweetUploadService uploadService,
            TwitterSession session,
            String text) {
        this.uploadService = uploadService;
        this.session = session;
        this.text = text;
    }

    @Override
    public void failure(TwitterException exception) {
        uploadService.a(exception);
    }

    @Override
    public void success(PayResultHandler payResultHandler) {
        // The upload result is not read, and the third argument is always null.
        uploadService.b(session, text, null);
    }
}
