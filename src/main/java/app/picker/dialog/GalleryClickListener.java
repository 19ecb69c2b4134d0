/*
 * Handles the gallery option. It prepares the crop parameters the same way the camera option does,
 * builds a pick-and-crop intent, and starts it with media permissions under request code 129. An
 * exception while starting is caught and logged instead of propagating. A null intent posts an
 * error runnable instead. The dialog is dismissed at the end on every path.
 */
package app.picker.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.bridge2.PermissionHelper;
import app.config2.RemoteConfig;
import app.crypto.ErrorReporter;
import app.crop.CropHelper;
import app.crop.CropParams;
import app.log.FileLogger;
import util.AppUtils;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class GalleryClickListener implements View.OnClickListener {
    public final LMDialogFragmentProxy dialog;
    public final CropParams config;
    public final AppUtils holder;
    public final Activity activity;

    @Override
    public final void onClick(android.view.View view) {
        LMDialogFragmentProxy dialog = this.dialog;
        CropParams config = this.config;
        AppUtils holder = this.holder;
        Activity activity = this.activity;

        Objects.requireNonNull(dialog);
        config.resetOutputUri();
        Objects.requireNonNull(holder);
        config.scalable = true;
        // Same remote flag and fallback as the camera option.
        config.needsCompression = RemoteConfig.getBoolean("login_ab", "cover_compress", false);

        Intent intent;
        if (config.scalable) {
            FileLogger.logTagged("IMG_PICK", "buildGalleryIntent");
            intent = CropHelper.buildCropIntent("android.intent.action.PICK", config, null);
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*")
                    .putExtra("output", config.outputUri);
        }
        if (intent != null) {
            try {
                // Request code 129 keeps gallery results apart from the camera's 128.
                PermissionHelper.startActivityForResultSafely(activity, intent, PermissionHelper.getMediaPermissions(), null, 129);
            } catch (Exception exception) {
                // Both log texts are stored XOR-encoded and decoded here.
                byte[] tagData = {3, -109, 13, -127, 26, -105, 9, -107};
                byte[] tagKey = {74, -34};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                // Each data byte is XORed with the key bytes in turn, and the key index wraps back
                // to 0 after its second byte.
                while (tagIndex < 8) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagData[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(tagData, charset);
                byte[] messageData = {-127, -48, -110, -10, -114, -44, -120, -46, -125, -3, -125, -44, -126, -4, -117, -44,
                        -127, -48, -94, -36, -121, -39, -119, -46, -58, -48, -58, -120, -58};
                byte[] messageKey = {-26, -75};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < 29) {
                    if (messageKeyIndex >= 2) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                // The decoded message is followed by the exception's text; the catch covers any
                // Exception thrown while starting.
                FileLogger.logTagged(tag, new String(messageData, messageCharset) + exception.toString());
            }
        } else {
            // Posted on this activity's handler when the crop intent could not be built.
            ErrorReporter.getHandlerFor(activity).post(com.facebook.appevents.d_2.r);
        }
        // Reached after a successful start, a caught exception, or the null-intent path.
        dialog.dismiss();
    }

    public GalleryClickListener(LMDialogFragmentProxy dialog, CropParams config, AppUtils holder, Activity activity) {
        super();
        this.dialog = dialog;
        this.config = config;
        this.holder = holder;
        this.activity = activity;
    }
}
