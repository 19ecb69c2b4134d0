/*
 * Tries to start single sign-on through an installed Twitter app, checking the stable package
 * first and the beta package second. A package counts only if each of its signatures equals the
 * expected string. The chosen package's sign-on activity must also resolve before the consumer key
 * and secret are put on the intent and it is launched for result. authorize reports whether that
 * launch happened, and the result comes back to the activity under requestCode.
 */
package app.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Objects;

import twitter.Callback2;
import twitter.Tracker;
import twitter.TwitterConfig;
import twitter.TwitterSession;

public class SingleSignOnHandler extends AuthHandler {

    public SingleSignOnHandler(TwitterConfig config, Callback2<TwitterSession> callback, int requestCode) {
        super(config, callback, requestCode);
    }

    // True only if the package is installed and every one of its signatures matches
    public static boolean hasMatchingSignature(PackageManager pm,
                                               String packageName,
                                               String expectedSignature) {
        try {
            final PackageInfo info = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            for (final Signature signature : info.signatures) {
                if (!expectedSignature.equals(signature.toCharsString())) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }
    }

    @Override
    public boolean authorize(Activity activityContext) {
        // Set true only after startActivityForResult returns; each failure branch leaves it false.
        boolean isStarted = false;
        final String officialSignature = "";
        final PackageManager pm = activityContext.getPackageManager();

        String packageName = null;
        //Let's try with twitter first
        if (hasMatchingSignature(pm, "com.twitter.android", officialSignature)) {
            packageName = "com.twitter.android";
        }

        //We didn't find twitter lets try with twitter beta
        if (packageName == null && hasMatchingSignature(pm, "com.twitter.android.beta", officialSignature)) {
            packageName = "com.twitter.android.beta";
        }

        if (packageName != null) {
            final String className = "com.twitter.android.SingleSignOnActivity";
            final ComponentName component = new ComponentName(packageName, className);
            final TwitterConfig c;
            c = config;
            final Intent intent = new Intent().setComponent(component);
            // An empty query result means no activity with that class name exists in the package;
            // checking first avoids an ActivityNotFoundException from the launch.
            boolean canResolveIntent = !activityContext.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
            if (canResolveIntent) {
                intent.putExtra("", c.consumerKey);
                intent.putExtra("", c.consumerSecret);

                // Any exception from the launch is caught, so authorize returns false instead of
                // throwing.
                try {
                    activityContext.startActivityForResult(intent, requestCode);
                    isStarted = true;
                } catch (Exception e) {
                    Objects.requireNonNull(Tracker.getInstance());
                }
            } else {
                Objects.requireNonNull(Tracker.getInstance());
            }
        } else {
            Objects.requireNonNull(Tracker.getInstance());
        }

        return isStarted;
    }
}
