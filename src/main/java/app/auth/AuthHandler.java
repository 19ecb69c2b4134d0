/*
 * Abstract base for authorization strategies that share a config, a session callback and a request
 * code; each subclass starts its own flow from an activity and reports whether it started.
 */
package app.auth;

import android.app.Activity;

import twitter.Callback2;
import twitter.TwitterConfig;
import twitter.TwitterSession;

public abstract class AuthHandler {

    public final TwitterConfig config;
    public final Callback2<TwitterSession> callback;
    public final int requestCode;

    public AuthHandler(TwitterConfig config, Callback2<TwitterSession> callback, int requestCode) {
        this.config = config;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public abstract boolean authorize(Activity activity);
}
