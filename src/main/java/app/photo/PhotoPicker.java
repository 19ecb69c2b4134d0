/*
 * Connects a report screen to image selection. openImagePicker checks media permissions and
 * launches the gallery. The CoverLoader callback built in the constructor reports each result back
 * to the screen as a UriInfo, relayed through a main-looper Handler. Each posted task first checks
 * isActivityGone so a closed screen is not updated. The same static check guards ReturnResultTask
 * and ShowToastTask, which share this picker's activity field.
 */
package app.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import com.lorvavan.live.R;

import app.log.FileLogger;
import app.resource.ResourceHelper;
import app.crypto.ErrorReporter;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.bridge.ChatUtils;
import app.bridge.ViewUtils;
import app.report.ui.ReportActivity;
import app.uri.UriInfo;
import app.ui7.FloatingActivity;
import app.bridge2.PermissionHelper;
import app.cover.CoverLoader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    public ErrorReporter processor; // non-null
    public FloatingActivity activity; // nullable

    public Handler handler;
    public List<UriInfo> items;
    public CoverLoader.CoverCallback callback;

    public PhotoPicker(FloatingActivity activity) {
        // Created before the callback so the handler != null checks inside it find a Handler;
        // everything it posts runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.items = new ArrayList<>();
        // The anonymous callback reads activity and handler when it runs, not when it is built, so
        // assigning activity at the end of the constructor still takes effect.
        callback = new CoverLoader.CoverCallback() {
            @Override
            public void onError(final int coverError, final Uri uri, String message) {
                // The error code, URI and message are logged under a decoded tag before any UI
                // work, so the failure is recorded even if the screen has already gone.
                StringDecoder decoder = DecoderHolder.decoder;
                String logTag = decoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                ChatUtils.appendDecodedNumber(decoder,
                        new byte[]{}, new byte[]{}, builder, coverError);
                StringBuilder logBuilder = builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(uri);
                FileLogger.logTagged(logTag,
                        ViewUtils.appendDecoded(decoder, new byte[]{},
                                new byte[]{}, logBuilder, message));
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityGone(PhotoPicker.this)) {
                                return;
                            }
                            // The error path builds the UriInfo with 3 as its second argument
                            // where the success path uses 1; both pass 11.
                            UriInfo info = new UriInfo(uri, 3, 11);
                            String toast = ResourceHelper.getInstance().getString(R.string.baq);
                            // Only coverError 2 switches to the formatted message with argument 5;
                            // every other code keeps the default string.
                            if (coverError == 2) {
                                toast = ResourceHelper.getInstance().getFormattedString(R.string.bai, 5);
                            }
                            ((ReportActivity) activity).updateScreenshot(info, toast);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final Uri uri, String imageUrl, final String thumbUrl) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityGone(PhotoPicker.this)) {
                                return;
                            }
                            UriInfo info = new UriInfo(uri, 1, 11);
                            // Title and description both carry the thumbnail URL.
                            info.title = thumbUrl;
                            info.description = thumbUrl;
                            ((ReportActivity) activity).updateScreenshot(info, null);
                        }
                    });
                }
            }

            @Override
            public void onProgress(Uri uri, int progress) {
                // do nothing
            }
        };
        this.activity = activity;
        this.processor = new ErrorReporter();
    }

    public static boolean isActivityGone(PhotoPicker picker) {
        // True when there is no activity or it is a destroyed ReportActivity; an activity of any
        // other type is never reported as gone.
        return picker.activity == null || (picker.activity instanceof ReportActivity && ((ReportActivity) picker.activity).isDestroyed());
    }

    /**
     * Requests the media permissions if any is missing; otherwise opens the
     * gallery picker, unless the camera was asked for.
     */
    public void openImagePicker(FloatingActivity pickerActivity, boolean fromCamera) {
        // A null caller activity ends the call before any permission request.
        if (pickerActivity == null) {
            return;
        }
        // request permission
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            // The request code records which flow asked: 123 for camera, 125 for gallery, the same
            // code the picker intent uses below.
            ActivityCompat.requestPermissions(pickerActivity, PermissionHelper.getMediaPermissions(),
                    fromCamera ? 123 : 125);
            // Nothing is launched on this path; the picker starts only on a later call made once
            // the permissions are granted.
            return;
        }
        // start picker
        ReportActivity reportActivity = (ReportActivity) activity;
        // With permissions granted and fromCamera true, the method does nothing further.
        if (!fromCamera) {
            ((ReportActivity) reportActivity.presenter.activity).setMediaPickerShown(false);
            String coverTag = CoverLoader.TAG;
            byte[] actionBytes = {};
            byte[] actionMask = {76, 84};
            // The intent action and the MIME type are each rebuilt by XORing their bytes with a
            // two-byte mask, k alternating between 0 and 1, then reading the result as UTF-8.
            for (int i = 0, k = 0; i < actionBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                actionBytes[i] ^= actionMask[k];
            }
            Intent pickIntent = new Intent(new String(actionBytes, StandardCharsets.UTF_8));
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            byte[] typeBytes = {};
            byte[] typeMask = {46, -97};
            for (int i = 0, k = 0; i < typeBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                typeBytes[i] ^= typeMask[k];
            }
            pickIntent.setDataAndType(imagesUri, new String(typeBytes, StandardCharsets.UTF_8));
            reportActivity.startActivityForResult(pickIntent, 125);
        }

    }

}
