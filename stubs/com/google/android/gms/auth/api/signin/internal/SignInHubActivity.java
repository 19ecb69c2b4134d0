// Stand-in for Google Sign-In's account picker screen (com.google.android.gms:play-services-auth, not
// served by the registry). Sign-in is not rebuilt: the screen closes at once with RESULT_CANCELED.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
