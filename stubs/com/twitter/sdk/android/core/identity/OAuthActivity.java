// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by the registry): the web sign-in
// screen. Twitter sign-in is a service that is not rebuilt, so the screen closes at once and
// answers that sign-in did not happen (RESULT_CANCELED with an "auth_error").
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterAuthException;

public class OAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("auth_error", new TwitterAuthException("Twitter sign-in is not available"));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
