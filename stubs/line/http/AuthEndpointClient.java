// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.http;

import android.content.Context;
import android.net.Uri;

/** Client of the LINE auth endpoint below baseUri. No LINE server is reached from here. */
public class AuthEndpointClient {
    public final Context context;
    public final Uri baseUri;

    public AuthEndpointClient(Context context, Uri baseUri) {
        this.context = context;
        this.baseUri = baseUri;
    }
}
