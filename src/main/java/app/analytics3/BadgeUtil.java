/*
 * Sets the app's launcher icon badge count by choosing one vendor-specific delivery path from
 * Build.MANUFACTURER and Build.BRAND. setBadgeCount is the entry point: it clamps the count and
 * then calls one setBadgeBy* method, each of which sends broadcasts or calls ContentResolver.call
 * with the count, package name and launcher class. Action names, extra keys and URIs are built at
 * run time from byte arrays, either through DecoderHolder.decoder or through inline XOR loops.
 * Every setBadgeBy* method and getLauncherClassName records a failure through
 * PrefsStore.markBadgeCrash, and setBadgeCount does nothing while the stored
 * "badgeutil_crash_flag" preference is true.
 */
package app.analytics3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import codec.StringDecoder;
import app.crash.PrefsStore;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Sets the launcher icon badge count through the mechanism of the device's vendor.
 */
public class BadgeUtil {

    /**
     * Constant 0, assigned in the static initializer rather than inline.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
        byte[] data = {};
        byte[] key = {19, 33};
        int i = 0;
        int k = 0;
        // XORs each data byte with a repeating key: with this two-byte key, data indexes 0, 1, 2,
        // 3 use key indexes 0, 1, 0, 1.
        while (i < data.length) {
            // Wraps the key index before it would read past the two-byte key.
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Finds the class name of this app's activity that matches the built action and category. On
     * any exception it prints the stack trace, marks a badge crash and returns an empty string,
     * not null.
     */
    public static String getLauncherClassName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            byte[] actionData = {};
            byte[] actionKey = {30, 99};
            int actionLength = actionData.length;
            int actionKeyLength = actionKey.length;
            int i = 0;
            int k = 0;
            // Same repeating-key XOR as the static block, but bounded by the key's actual length
            // instead of a fixed 2.
            while (i < actionLength) {
                if (k >= actionKeyLength) {
                    k = 0;
                }
                actionData[i] ^= actionKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String action = new String(actionData, charset);
            Intent intent = new Intent(action);
            // Limits resolution to this app's own package, so an activity from another app is
            // never returned.
            intent.setPackage(context.getPackageName());
            byte[] categoryData = {};
            byte[] categoryKey = {-110, 86};
            int categoryLength = categoryData.length;
            int categoryKeyLength = categoryKey.length;
            int j = 0;
            int m = 0;
            while (j < categoryLength) {
                if (m >= categoryKeyLength) {
                    m = 0;
                }
                categoryData[j] ^= categoryKey[m];
                j++;
                m++;
            }
            Charset categoryCharset = StandardCharsets.UTF_8;
            intent.addCategory(new String(categoryData, categoryCharset));
            // Tries MATCH_DEFAULT_ONLY first and retries with flags 0 if that finds nothing. Flags
            // 0 also accepts activities without the default category. If both lookups return null,
            // the field access throws and the catch returns "".
            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return (info == null ? packageManager.resolveActivity(intent, 0) : info).activityInfo.name;
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
            return "";
        }
    }

    /**
     * Clamps the count, picks a delivery method from the device's manufacturer and brand, and
     * swallows any exception. The reserved argument is not read.
     */
    public static void setBadgeCount(Context context, int count, int reserved) {
        // Skips all badge work while the stored crash flag is true.
        if (PrefsStore.getInstance(context).getBoolean("badgeutil_crash_flag", false)) {
            return;
        }
        try {
            int badgeCount;
            // Maps the count to the range 0..99: -3 becomes 0, 5 stays 5, and 150 becomes 99.
            if (count <= 0) {
                badgeCount = 0;
            } else {
                badgeCount = Math.max(0, Math.min(count, 99));
            }
            // Manufacturer tests are case-insensitive: the first two use equalsIgnoreCase, and the
            // rest lowercase the name and test for substrings.
            String manufacturer = Build.MANUFACTURER;
            byte[] data = {};
            byte[] key = {61, 95};
            StringDecoder decoder = DecoderHolder.decoder;
            // A manufacturer equal to this first decoded value gets no badge call, because the
            // whole dispatch sits inside the negated branch.
            if (!manufacturer.equalsIgnoreCase(decoder.decode(data, key))) {
                if (manufacturer.equalsIgnoreCase(decoder.decode(new byte[]{}, new byte[]{}))) {
                    setBadgeByToggleBroadcast(context, badgeCount);
                } else if (!manufacturer.toLowerCase()
                        .contains(decoder.decode(new byte[]{}, new byte[]{}))
                        && !manufacturer.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                    // The next three checks are tested in order, and the first substring match
                    // picks the component broadcast, the provider call or the provider-count call.
                    if (manufacturer.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                        setBadgeByComponentBroadcast(context, badgeCount);
                    } else if (manufacturer.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                        setBadgeByProvider(context, badgeCount);
                    } else if (manufacturer.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                        setBadgeByProviderCount(context, badgeCount);
                    } else if (!manufacturer.toLowerCase()
                            .contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                        if (manufacturer.toLowerCase().contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                            setBadgeByLaunchIntentBroadcast(context, badgeCount);
                        } else {
                            if (!manufacturer.toLowerCase()
                                    .contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                                // Brand comparisons are exact and case-sensitive, unlike the
                                // manufacturer tests.
                                String brand = Build.BRAND;
                                if (!brand.equals(decoder.decode(new byte[]{}, new byte[]{}))
                                        && !brand.equals(decoder.decode(new byte[]{}, new byte[]{}))
                                        && !manufacturer.toLowerCase()
                                        .contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                                    // Both paths in this block return without setting any badge.
                                    if (manufacturer.toLowerCase().contains("") || manufacturer.toLowerCase().contains("")
                                            || manufacturer.toLowerCase().contains("")) {
                                        return;
                                    }
                                    decoder.decode(new byte[]{}, new byte[]{});
                                    return;
                                }
                            }
                            // Reached when the manufacturer contains the value tested just above,
                            // or when the brand or manufacturer test fails. Falls back to the
                            // provider call.
                            setBadgeByProvider(context, badgeCount);
                        }
                    }
                } else {
                    // Manufacturers containing either substring from the test at the start of this
                    // branch get the class-name broadcast.
                    setBadgeByClassBroadcast(context, badgeCount);
                }
            }
        } catch (Exception e) {
            // Exceptions here are only printed; this method itself never sets the crash flag.
            e.printStackTrace();
        }
    }

    /**
     * Sends two broadcasts in turn: the first carries the flattened launcher component and the
     * count, the second carries the package name and the count.
     */
    public static void setBadgeByComponentBroadcast(Context context, int count) {
        try {
            byte[] data = {};
            byte[] key = {-100, -91};
            StringDecoder decoder = DecoderHolder.decoder;
            String action = decoder.decode(data, key);
            Intent intent = new Intent(action);
            String packageName = context.getPackageName();
            // May be "" if resolution failed; the component is still built and sent.
            String className = getLauncherClassName(context);
            ComponentName componentName = new ComponentName(packageName, className);
            // Short form of the component: for package app.x and class app.x.Main this gives
            // "app.x/.Main".
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), componentName.flattenToShortString());
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), count);
            context.sendBroadcast(intent);
            // The second broadcast uses its own action and identifies the app by package name
            // only.
            String packageAction = decoder.decode(new byte[]{}, new byte[]{});
            Intent packageIntent = new Intent(packageAction);
            packageIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                    context.getPackageName());
            packageIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), count);
            context.sendBroadcast(packageIntent);
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
        }
    }

    /**
     * Passes the count through a content provider: once in the extras bundle and again as the
     * string argument of call.
     */
    public static void setBadgeByProviderCount(Context context, int count) {
        try {
            Bundle bundle = new Bundle();
            byte[] data = {};
            byte[] key = {-113, -36};
            StringDecoder decoder = DecoderHolder.decoder;
            bundle.putInt(decoder.decode(data, key), count);
            // Arguments are the provider URI, the method name, the count as a string (7 becomes
            // "7") and the bundle.
            context.getContentResolver()
                    .call(Uri.parse(decoder.decode(new byte[]{}, new byte[]{})),
                    decoder.decode(new byte[]{},
                    new byte[]{}), String.valueOf(count), bundle);
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
        }
    }

    /**
     * Sends one broadcast that carries a show/hide flag, the launcher class, the count as a string
     * and the package name.
     */
    public static void setBadgeByToggleBroadcast(Context context, int count) {
        String className = getLauncherClassName(context);
        if (className == null) {
            return;
        }
        // A count of 0 sends false to hide the badge; any clamped positive count, such as 7, sends
        // true.
        boolean visible = count != 0;
        try {
            Intent intent = new Intent();
            byte[] data = {};
            byte[] key = {-82, -128};
            StringDecoder decoder = DecoderHolder.decoder;
            intent.setAction(decoder.decode(data, key));
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), visible);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                    className);
            // The count is sent as text here, not as an int extra.
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(count));
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                    context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
        }
    }

    /**
     * Broadcasts the count as an int together with the package name and the resolved launcher
     * class.
     */
    public static void setBadgeByClassBroadcast(Context context, int count) {
        try {
            String className = getLauncherClassName(context);
            if (className == null) {
                return;
            }
            byte[] data = {};
            byte[] key = {-33, 87};
            StringDecoder decoder = DecoderHolder.decoder;
            String action = decoder.decode(data, key);
            Intent intent = new Intent(action);
            intent.putExtra(decoder.decode(new byte[]{},
                    new byte[]{}), count);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), className);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
        }
    }

    /**
     * Broadcasts the package name, the class of the app's launch intent and the count.
     */
    public static void setBadgeByLaunchIntentBroadcast(Context context, int count) {
        try {
            byte[] data = {};
            byte[] key = {69, 125};
            StringDecoder decoder = DecoderHolder.decoder;
            String action = decoder.decode(data, key);
            Intent intent = new Intent(action);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                    context.getPackageName());
            // getLaunchIntentForPackage returns null when the app has no launch activity. The
            // chained calls then throw, and the catch marks a badge crash.
            String className = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .getComponent().getClassName();
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), className);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                    count);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
        }
    }

    /**
     * Calls a content provider with a bundle holding the package name, the launch activity class
     * and the count.
     */
    public static void setBadgeByProvider(Context context, int count) {
        try {
            Bundle bundle = new Bundle();
            byte[] data = {};
            byte[] key = {-8, 12};
            StringDecoder decoder = DecoderHolder.decoder;
            bundle.putString(decoder.decode(data, key), context.getPackageName());
            String className = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .getComponent().getClassName();
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), className);
            bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}),
                    count);
            // The string argument is null; all the data travels in the bundle.
            context.getContentResolver()
                    .call(Uri.parse(decoder.decode(new byte[]{},
                    new byte[]{})),
                    decoder.decode(new byte[]{}, new byte[]{}), null,
                    bundle);
        } catch (Exception e) {
            e.printStackTrace();
            PrefsStore.getInstance(context).markBadgeCrash();
        }
    }
}
