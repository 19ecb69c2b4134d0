/*
 * Click handler in SettingsActivity that tries two intents in turn. The first uses a decoded
 * action and a decoded URI. The second uses another decoded action with SettingsActivity.PREF_KEY
 * as the URI. Each is checked with PackageManager.queryIntentActivities and passed to CommonsSDK.w
 * only if at least one activity resolves; if neither resolves, the click does nothing.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.ui7.SettingsActivity;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class OpenLinkClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenLinkClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The base context is used for both package queries and for the CommonsSDK.w hand-off.
        Context context = this.activity.getBaseContext();
        String str3 = SettingsActivity.PREF_KEY;
        byte[] a2 = {};
        byte[] a = {86, -79};
        for (int i = 0, k = 0; i < a2.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            a2[i] ^= a[k];
        }
        String str = new String(a2, StandardCharsets.UTF_8);
        byte[] b = {};
        byte[] a3 = {-91, -59};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            b[i] ^= a3[k];
        }
        String str2 = new String(b, StandardCharsets.UTF_8);
        Intent intent = new Intent(str2, Uri.parse(str));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets an activity be started from a
        // non-Activity context.
        intent.setFlags(268435456);
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept
        // CATEGORY_DEFAULT count as handlers.
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
        // A null or empty result falls through to the fallback intent. A match returns here, so at
        // most one intent is handed off per click.
        if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
            String str4 = AppInfoHelper.osRelease;
            CommonsSDK.w(context, intent);
            return;
        }
        byte[] b2 = {};
        byte[] a4 = {0, -25};
        for (int i = 0, k = 0; i < b2.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            b2[i] ^= a4[k];
        }
        String str5 = new String(b2, StandardCharsets.UTF_8);
        Intent intent2 = new Intent(str5, Uri.parse(SettingsActivity.PREF_KEY));
        intent2.setFlags(268435456);
        List<ResolveInfo> queryIntentActivities2 = context.getPackageManager().queryIntentActivities(intent2, 65536);
        // There is no else branch: when the fallback also has no handler, the click ends with
        // nothing launched.
        if (queryIntentActivities2 != null && queryIntentActivities2.size() > 0) {
            String str7 = AppInfoHelper.osRelease;
            CommonsSDK.w(context, intent2);
        }
    }
}
