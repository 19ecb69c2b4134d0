package app.auth;

import android.app.Activity;

import com.twitter.sdk.android.core.TwitterAuthException;

import java.util.concurrent.atomic.AtomicReference;

import twitter.Callback2;
import twitter.Tracker;
import twitter.TwitterConfig;
import twitter.TwitterSession;

/**
 * Starts a Twitter sign-in: first through the installed Twitter app (single sign-on), else
 * through the web OAuth screen. One sign-in runs at a time; the handler in progress waits in
 * authState until the activity's result hands it back (request code 140).
 */
public class TwitterLoginController {
    public static final int REQUEST_CODE = 140;

    public final TwitterConfig authConfig;
    public final AuthState authState = new AuthState();

    public TwitterLoginController() {
        this(Tracker.instance != null ? Tracker.instance.authConfig : new TwitterConfig("", ""));
    }

    public TwitterLoginController(TwitterConfig authConfig) {
        this.authConfig = authConfig;
    }

    public void authorize(Activity activity, Callback2<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!authState.beginAuthorize(activity, new SingleSignOnHandler(authConfig, callback, REQUEST_CODE))
                && !authState.beginAuthorize(activity, new OAuthHandler(authConfig, callback, REQUEST_CODE))) {
            callback.failure(new TwitterAuthException("Authorize failed."));
        }
    }

    /** The sign-in in progress, if any. */
    public static class AuthState {
        public final Object requestRef = new AtomicReference<AuthHandler>(null);

        @SuppressWarnings("unchecked")
        public boolean beginAuthorize(Activity activity, AuthHandler handler) {
            AtomicReference<AuthHandler> ref = (AtomicReference<AuthHandler>) requestRef;
            if (ref.get() != null) {
                return false;
            }
            if (!handler.authorize(activity)) {
                return false;
            }
            if (!ref.compareAndSet(null, handler)) {
                return false;
            }
            return true;
        }
    }
}
