/*
 * Hands the outcome of a profile lookup to the view held in the composer's a field: the User on
 * success, null on failure.
 */
package twitter.composer;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

import app.payment2.PayResultHandler;

import twitter.Callback2;

public class ProfilePhotoCallback extends Callback2<User> {
    public final com.twitter.sdk.android.tweetcomposer.a_2 composer;

    public ProfilePhotoCallback(com.twitter.sdk.android.tweetcomposer.a_2 composer) {
        this.composer = composer;
    }

    @Override
    public void failure(TwitterException te) {
        composer.a.setProfilePhotoView(null);
    }

    @Override
    public void success(PayResultHandler result) {
        // payContext is cast to User, so any other type there throws ClassCastException.
        composer.a.setProfilePhotoView((User) result.payContext);
    }
}
