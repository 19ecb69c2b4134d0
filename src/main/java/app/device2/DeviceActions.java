package app.device2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.context.AppGlobals;

/**
 * Actions on the device for the share and invite flows: a text message to numbers, and the clipboard.
 */
public class DeviceActions {

    public static final String LOG_TAG = "DeviceActions";

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Opens the messaging app on a message to the numbers (separated by ';') with the text. */
    public static void openLink(String numbers, String text) {
        Context context = AppGlobals.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nullToEmpty(numbers)));
        intent.putExtra("sms_body", nullToEmpty(text));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void copyToClipboard(String text, Context context) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", nullToEmpty(text)));
        }
    }
}
