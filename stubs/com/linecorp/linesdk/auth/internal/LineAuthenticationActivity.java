// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry): the LINE login
// screen. LINE sign-in is a service that is not rebuilt, so the screen closes at once and answers
// that sign-in did not happen: RESULT_CANCELED with a cancelled "authentication_result".
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineLoginResult;

public class LineAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("authentication_result", LineLoginResult.CANCELLED);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
