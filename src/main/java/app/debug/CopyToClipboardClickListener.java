/*
 * On click, reads the visitor temporary password from SessionManager, shows it in a toast and
 * places it on the clipboard as plain text. The clipboard manager is looked up through the host
 * activity's getSystemService with a name built from a byte array. The clip label is built the
 * same way, each with its own two-byte key.
 */
package app.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import java.nio.charset.StandardCharsets;

import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.net.request.SessionManager;

import app.ui8.DebugSettingsActivity;

public class CopyToClipboardClickListener implements View.OnClickListener {
    public final DebugSettingsActivity host;

    public CopyToClipboardClickListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onClick(View view) {
        // The same string is both shown in the toast and copied, so the user sees exactly what
        // lands on the clipboard.
        String visitorTempPwd = SessionManager.instance.getVisitorTempPwd();
        ToastUtils.showToastText(AppGlobals.application, visitorTempPwd, 0);
        Activity activity = this.host;
        // XOR-decode the obfuscated service name
        byte[] serviceBytes = {};
        byte[] serviceKey = {-107, 78};
        for (int i = 0, j = 0; i < serviceBytes.length; i++, j++) {
            if (j >= serviceKey.length) {
                j = 0;
            }
            serviceBytes[i] ^= serviceKey[j];
        }
        // The cast relies on the built name resolving to the clipboard service. getSystemService
        // returns null for an unknown name, and that null would then fail at setPrimaryClip.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
        // XOR-decode the obfuscated clip label
        byte[] labelBytes = {};
        byte[] labelKey = {82, 5};
        for (int i = 0, j = 0; i < labelBytes.length; i++, j++) {
            if (j >= labelKey.length) {
                j = 0;
            }
            labelBytes[i] ^= labelKey[j];
        }
        // newPlainText takes the label first and the password second, as the clip text.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(new String(labelBytes, StandardCharsets.UTF_8), visitorTempPwd));
    }
}
