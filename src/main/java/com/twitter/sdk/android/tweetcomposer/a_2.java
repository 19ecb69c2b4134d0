package com.twitter.sdk.android.tweetcomposer;

import com.twitter.sdk.android.core.models.User;

/**
 * The app's own composer holder (the shrinker placed this class in this package): a is the
 * composer view whose profile photo the profile request fills.
 */
public class a_2 {

    public interface ComposerView {
        void setProfilePhotoView(User user);
    }

    public final ComposerView a;

    public a_2(ComposerView view) {
        this.a = view;
    }
}
