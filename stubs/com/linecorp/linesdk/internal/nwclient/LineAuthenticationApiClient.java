// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk.internal.nwclient;

import android.content.Context;
import android.net.Uri;

/** Client of the LINE auth endpoint below baseUri. No LINE server is reached from here. */
public class LineAuthenticationApiClient {
    public final Context context;
    public final Uri baseUri;

    public LineAuthenticationApiClient(Context context, Uri baseUri) {
        this.context = context;
        this.baseUri = baseUri;
    }
}
