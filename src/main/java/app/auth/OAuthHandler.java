/*
 * Starts the OAuth flow by launching an activity for result with the config attached as an extra.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.identity.OAuthActivity;

import twitter.Callback2;
import twitter.TwitterConfig;
import twitter.TwitterSession;

public class OAuthHandler extends AuthHandler {

    public OAuthHandler(TwitterConfig config, Callback2<TwitterSession> callback, int requestCode) {
        super(config, callback, requestCode);
    }

    /**
     * Returns true whenever the launch call does not throw; the outcome arrives later in the
     * activity's onActivityResult under requestCode.
     */
    @Override
    public boolean authorize(Activity activityContext) {
        final Intent intent = new Intent(activityContext, OAuthActivity.class);
        intent.putExtra("auth_config", config);
        activityContext.startActivityForResult(intent, requestCode);
        return true;
    }
}
