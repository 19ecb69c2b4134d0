package navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvavan.common.router.RouterFrom;

import app.deeplink.UriRouter;

/**
 * Opens a link tapped in the app: the app's router takes its own and web links, any other goes to
 * the system.
 */
public class ActivityNavigator {

    public static void openUrl(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (UriRouter.InstanceHolder.instance.route(context, uri, RouterFrom.Inner)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing on the device opens this link
        }
    }
}
