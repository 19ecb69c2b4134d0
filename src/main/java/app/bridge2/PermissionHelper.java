/*
 * Gates activity launches on Android runtime permissions and builds the text and dialog used to
 * ask for them. The launch helpers test each permission through isPermissionDenied, which asks
 * PermissionChecker against the application context. On API 23 and above, if a permission is
 * denied, the target intent is packed as an extra into an intent for PermissionProxyActivity;
 * otherwise it starts directly. describePermissions maps permission strings to string resources
 * and joins the distinct labels, and showPermissionDialog shows that text in a fixed-width,
 * non-cancelable dialog whose buttons report through a PermissionDialogListener. The permission
 * arrays are public static state filled in the static initializer and chosen by API level, with 33
 * as the boundary.
 */
package app.bridge2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import codec.DecoderHolder;
import app.context.AppGlobals;
import app.crypto.ErrorReporter;
import app.resource.ResourceHelper;
import app.text.CommonHelper;
import app.ui.dialog2.MemoryDialog;
import app.ui7.PermissionProxyActivity;
import app.util5.AppInfo;
import app.util5.DensityUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Resolved once at class load; openAppSettings appends the app identifier to it to form the
     * settings data URI.
     */
    public static final String settingsUriPrefix = DecoderHolder.decode(new byte[]{}, new byte[]{});
    /**
     * Public mutable arrays shared by every caller, so anything that reassigns or writes into them
     * changes what later checks see.
     */
    public static String[] permissionsGroupB = {};
    public static String[] scanPermissions = {};
    /**
     * Assigned in the static initializer below, so they are non-null once the class is loaded.
     * getMediaPermissions and getNotificationPermissions choose between the legacy and newer
     * members of each pair.
     */
    public static String[] legacyMediaPermissions;
    public static String[] permissionsGroupD;
    public static String[] permissionsGroupE;
    public static String[] permissionsGroupF;
    public static String[] legacyNotificationPermissions;
    public static String[] mediaPermissions;
    public static String[] notificationPermissions;

    static {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        // Runs once at class initialization, before any static method here can read these arrays.
        legacyMediaPermissions = new String[]{};
        permissionsGroupD = new String[]{};
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        permissionsGroupE = new String[]{};
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        permissionsGroupF = new String[]{};
        legacyNotificationPermissions = new String[]{};
        mediaPermissions = new String[]{};
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        notificationPermissions = new String[]{};
    }

    /**
     * Starts intent from context, going through PermissionProxyActivity first when a permission is
     * denied. A null context does nothing, and intent must be non-null.
     * anyRequiredPermissionDenied receives null for its flags, so each listed permission counts as
     * required.
     */
    public static void startIntentSafely(Context context, Intent intent, String[] permissions, boolean[] required) {
        if (context != null) {
            // On Android, starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. The flag is set on the target before it is packed into the
            // proxy intent, so it travels inside the extra.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Runtime permissions exist from API 23. Below that, install-time grants apply and the
            // intent starts at once.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean shouldRequest = anyRequiredPermissionDenied(permissions, null);
                if (shouldRequest) {
                    String tag = PermissionProxyActivity.TAG5;
                    // The proxy receives the permission list and the original intent as extras;
                    // the granted-flags extra is explicitly null.
                    Intent requestIntent = new Intent(context, PermissionProxyActivity.class);
                    requestIntent.putExtra(PermissionProxyActivity.EXTRA_PERMISSIONS, permissions);
                    requestIntent.putExtra(PermissionProxyActivity.EXTRA_INTENT, intent);
                    requestIntent.putExtra(PermissionProxyActivity.EXTRA_GRANTED_FLAGS, (boolean[]) null);
                    // The proxy intent is a separate object, so it needs its own NEW_TASK flag
                    // when context is not an Activity.
                    if (!(context instanceof Activity)) {
                        requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(requestIntent);
                } else {
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Works like startIntentSafely but for results. A null, finishing or destroyed activity, or a
     * null intent, makes it a no-op. The denial check uses anyPermissionDenied, so flags do not
     * affect whether the proxy is used; they are only forwarded to it.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, String[] permissions, boolean[] flags, int requestCode) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && intent != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean needsPermission = anyPermissionDenied(permissions);
                if (needsPermission) {
                    String tag = PermissionProxyActivity.TAG5;
                    // The proxy is started for result with the same requestCode that is also
                    // stored as an extra. The caller's onActivityResult is therefore keyed by that
                    // code on both paths.
                    Intent proxyIntent = new Intent(activity, PermissionProxyActivity.class);
                    proxyIntent.putExtra(PermissionProxyActivity.EXTRA_PERMISSIONS, permissions);
                    proxyIntent.putExtra(PermissionProxyActivity.EXTRA_INTENT, intent);
                    proxyIntent.putExtra(PermissionProxyActivity.EXTRA_REQUEST_CODE, requestCode);
                    proxyIntent.putExtra(PermissionProxyActivity.EXTRA_GRANTED_FLAGS, flags);
                    activity.startActivityForResult(proxyIntent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Builds a display string of the distinct resource labels for the given permissions, in input
     * order, skipping unknown strings. For example, if three permissions come out as indices 1, 2
     * and 7, then 1 and 2 both map to R.string.amz. The text then holds the amz label, a
     * separator, and the amx label. permissions must be non-null.
     */
    public static String describePermissions(String[] permissions) {
        StringBuilder builder = new StringBuilder();
        // Holds labels already written. A label reached again through another permission is not
        // appended a second time, and its separator is skipped along with it.
        ArrayList<String> seen = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            // match by hash code first, then against the XOR-decoded string
            int index;
            switch (perm.hashCode()) {
                case -1928411001: {
                    byte[] data = {};
                    byte[] key = {-8, -78};
                    int pos = 0;
                    int keyPos = 0;
                    // The XOR loop resets keyPos to 0 after index 1, so the bytes alternate
                    // between key[0] and key[1]. data is a fresh array in each iteration, so
                    // decoding it in place does not carry over between permissions.
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 11;
                        break;
                    }
                    // Reached when the hash matched but the strings differ, which separates real
                    // matches from hash collisions; an unlisted hash takes the default branch and
                    // also gets -1.
                    index = -1;
                    break;
                }
                case -1888586689: {
                    byte[] data = {};
                    byte[] key = {-19, 52};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 2;
                        break;
                    }
                    index = -1;
                    break;
                }
                case -406040016: {
                    byte[] data = {};
                    byte[] key = {-24, -40};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 3;
                        break;
                    }
                    index = -1;
                    break;
                }
                case -63024214: {
                    byte[] data = {};
                    byte[] key = {0, -23};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 1;
                        break;
                    }
                    index = -1;
                    break;
                }
                case -5573545: {
                    byte[] data = {};
                    byte[] key = {-100, -87};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 9;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 175802396: {
                    byte[] data = {};
                    byte[] key = {94, 54};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 5;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 463403621: {
                    byte[] data = {};
                    byte[] key = {-14, 40};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 7;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 603653886: {
                    byte[] data = {};
                    byte[] key = {29, -78};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 10;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 710297143: {
                    byte[] data = {};
                    byte[] key = {-18, 119};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 6;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 1271781903: {
                    byte[] data = {};
                    byte[] key = {87, -25};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 0;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 1365911975: {
                    byte[] data = {};
                    byte[] key = {61, -105};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 4;
                        break;
                    }
                    index = -1;
                    break;
                }
                case 1831139720: {
                    byte[] data = {};
                    byte[] key = {51, 33};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    if (perm.equals(new String(data, StandardCharsets.UTF_8))) {
                        index = 8;
                        break;
                    }
                    index = -1;
                    break;
                }
                default:
                    index = -1;
                    break;
            }
            int resId;
            // Several indices share one label: 1 and 2, 3 to 6, and 10 and 11 each collapse to a
            // single resource. The seen list then keeps that label from appearing twice.
            switch (index) {
                case 0:
                    resId = R.string.amy;
                    break;
                case 1:
                case 2:
                    resId = R.string.amz;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    resId = R.string.and;
                    break;
                case 7:
                    resId = R.string.amx;
                    break;
                case 8:
                    resId = R.string.ana;
                    break;
                case 9:
                    resId = R.string.anb;
                    break;
                case 10:
                case 11:
                    resId = R.string.amw;
                    break;
                default:
                    resId = -1;
                    break;
            }
            // -1 marks a permission with no label; it adds neither text nor separator.
            if (resId != -1) {
                String label = ResourceHelper.getInstance().getString(resId);
                if (!seen.contains(label)) {
                    builder.append(ResourceHelper.getInstance().getString(resId));
                    seen.add(label);
                    // The separator depends on position in the input, not on whether a later label
                    // will follow. If the last permissions are unknown or duplicates, the text can
                    // end with a separator appended after an earlier entry.
                    if (i != permissions.length - 1) {
                        // The separator is a single byte XORed with the first key byte. The loop
                        // has the same shape as the ones above but reads both lengths from the
                        // arrays.
                        byte[] data = {-13};
                        byte[] key = {-36, -99};
                        int length = data.length;
                        int keyLength = key.length;
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < length) {
                            if (keyPos >= keyLength) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        builder.append(new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
        }
        // The ending is compared with another one-byte decoded string. On a match the text goes
        // through CommonHelper.trimString with arguments 1 and 0; otherwise it is returned
        // unchanged.
        String result = builder.toString();
        byte[] data = {-85};
        byte[] key = {-124, -99};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        return result.endsWith(new String(data, StandardCharsets.UTF_8)) ? CommonHelper.trimString(result, 1, 0) : result;
    }

    /**
     * API 33 and above gets notificationPermissions, and older releases get
     * legacyNotificationPermissions. The returned array is the shared static field itself, so
     * writing into it changes it for every caller.
     */
    public static String[] getNotificationPermissions() {
        if (isApi33OrHigher()) {
            return notificationPermissions;
        } else {
            return legacyNotificationPermissions;
        }
    }

    /**
     * Uses the same API 33 split as getNotificationPermissions, over the media arrays.
     */
    public static String[] getMediaPermissions() {
        if (isApi33OrHigher()) {
            return mediaPermissions;
        } else {
            return legacyMediaPermissions;
        }
    }

    /**
     * The single place that defines the API 33 boundary used by both array getters.
     */
    public static boolean isApi33OrHigher() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * Reads the app-wide notification setting through AppGlobals.application. Any exception yields
     * false, so callers see a failed check as notifications turned off.
     */
    public static boolean isNotificationEnabled() {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(AppGlobals.application);
            return manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when PermissionChecker reports something other than PERMISSION_GRANTED. If
     * the check itself throws, the error is printed and reported to ErrorReporter under code 2007
     * with the decoded prefix and the throwable's message. The permission is then treated as
     * granted, so a failing check returns false and does not by itself cause the proxy to launch.
     */
    public static boolean isPermissionDenied(String permission) {
        boolean granted = false;
        try {
            // Uses the application context, so the result does not depend on which activity asks.
            int status = PermissionChecker.checkSelfPermission(AppGlobals.application.getApplicationContext(), permission);
            if (status == PermissionChecker.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] data = {};
            byte[] key = {-115, -22};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            String msg = new String(data, StandardCharsets.UTF_8);
            ErrorReporter.logDebugInfo(2007, 0, msg + t.getMessage());
            granted = true;
        }
        return !granted;
    }

    /**
     * Stops at the first denied entry. An empty array returns false, and a null array throws.
     */
    public static boolean anyPermissionDenied(String[] permissions) {
        for (String perm : permissions) {
            if (isPermissionDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When required is null, every entry counts. Otherwise entry i counts only if required[i] is
     * true, and required must be at least as long as permissions or indexing throws. Example:
     * permissions {a, b} with required {false, true} returns true only if b is denied.
     */
    public static boolean anyRequiredPermissionDenied(String[] permissions, boolean[] required) {
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            boolean r = required != null ? required[i] : true;
            // isPermissionDenied runs before r is tested, so the check and any error report it
            // makes also happen for optional entries.
            if (isPermissionDenied(p) && r) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and shows a fixed-width, non-cancelable dialog whose text names the permissions
     * through describePermissions. The dialog is created and wired before the finishing check, so
     * a finishing activity simply gets nothing shown. onlyMedia and requestCode are only passed on
     * to the click listeners.
     */
    public static void showPermissionDialog(Activity activity, String[] permissions, boolean onlyMedia,
                                            int requestCode, final PermissionDialogListener listener) {
        MemoryDialog dialog = new MemoryDialog(activity, R.style.ka);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, which
        // is why it comes first.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.gt);
        // Both cancel routes are disabled, so neither back nor a touch outside closes the dialog;
        // dismissal is left to the button listeners.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // Gravity 17 is CENTER, and the zero offsets keep the dialog centered. The width is 288 dp
        // converted to pixels by DensityUtil, and height -2 is WRAP_CONTENT. These attributes take
        // effect only once passed back to setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(17);
        params.x = 0;
        params.y = 0;
        params.width = DensityUtil.dp2px(288.0f);
        params.height = -2;
        window.setAttributes(params);

        LMTextView descView = (LMTextView) dialog.findViewById(R.id.bpu);
        // The buttons are cast to LMTextView but held as TextView, since only click listeners are
        // set on them.
        TextView confirmBtn = (LMTextView) dialog.findViewById(R.id.bpt);
        dialog.findViewById(R.id.bpr);
        TextView yesBtn = (LMTextView) dialog.findViewById(R.id.bpq);
        TextView noBtn = (LMTextView) dialog.findViewById(R.id.bps);

        // Inserts the joined labels into the R.string.ane format string.
        descView.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.ane, describePermissions(permissions)));

        // Each listener receives the dialog and the caller's listener. What each button does is
        // defined in those listener classes.
        confirmBtn.setOnClickListener(new ConfirmClickListener(dialog, activity, requestCode, listener));
        yesBtn.setOnClickListener(new AllowClickListener(listener, dialog, onlyMedia, activity));
        noBtn.setOnClickListener(new SettingsClickListener(dialog, activity, requestCode, listener));

        // Showing the dialog is skipped for a finishing activity. Any exception from show is
        // printed and swallowed, so the caller is not told the dialog failed.
        if (!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a settings screen for this app. The action comes from XOR-decoding the local bytes
     * with the two-byte key, and the data URI is settingsUriPrefix followed by
     * AppInfo.getAppIdentifier(). The result returns to the activity's onActivityResult with
     * requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        byte[] data = {};
        byte[] key = {-63, 64};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        String action = new String(data, StandardCharsets.UTF_8);
        Intent intent = new Intent(action);
        intent.setData(Uri.parse(settingsUriPrefix + AppInfo.getAppIdentifier()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Declares nothing beyond ActivityCompat.OnRequestPermissionsResultCallback.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
    }

    /**
     * Callbacks passed to the dialog's click listeners in showPermissionDialog; which button calls
     * which method is set in those listener classes.
     */
    public interface PermissionDialogListener {
        void onConfirm();
        void onCancel();
        void onSettings();
    }
}
