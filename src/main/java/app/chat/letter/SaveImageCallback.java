/*
 * Saves a loaded bitmap as a JPEG in the DCIM folder through the MediaStore, then connects a media
 * scanner. It builds a display name ending in .jpg and a MIME type. On scoped-storage devices it
 * uses a relative_path, and on others an absolute _data path. It then inserts a row and compresses
 * the bitmap into that row's stream at quality 100. Failures are logged and swallowed; a null
 * bitmap does nothing, and a recycled one is logged and not written.
 */
package app.chat.letter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import app.context.AppGlobals;
import imageload.ImageLoadInfo;
import app.log.FileLogger;
import app.media.query.MediaScanner;
import app.text.ConvertHelper;
import app.util5.AppInfo;
import com.lorvavan.live.utils.ImageUtils;

import java.io.File;
import java.io.OutputStream;

public class SaveImageCallback implements ImageUtils.ImageLoadListener {

    /**
     * Keeps no state; the handler argument is not stored.
     */
    public SaveImageCallback(LetterChatActivity.MenuActionHandler holder) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, ImageLoadInfo loadInfo) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        MediaScanner mediaScanner = new MediaScanner(AppGlobals.getContext());
        if (loadedImage != null) {
            int sdkInt = AppInfo.sdkInt;
            String bitmapText = String.valueOf(loadedImage);
            String defaultMimeType = "";
            FileLogger.logTagged("BaseUtils", "insertImageToDCIM bitmap = " + bitmapText + ", displayName = , mimeType = ");
            if (loadedImage.isRecycled()) {
                FileLogger.logTagged("BaseUtils", "bitmap invalid");
            } else {
                String displayName;
                if (TextUtils.isEmpty("")) {
                    // The name comes from appendTimestamp with a .jpg suffix.
                    displayName = ConvertHelper.appendTimestamp(new StringBuilder(), ".jpg");
                } else {
                    displayName = "";
                }
                String mimeType = TextUtils.isEmpty("") ? "image/*" : defaultMimeType;
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                ContentValues values = new ContentValues();
                values.put("_display_name", displayName);
                values.put("mime_type", mimeType);
                // Scoped storage takes DCIM as a relative path; otherwise the full path is built
                // as external storage root, separator, DCIM, separator, name.
                if (AppInfo.isScopedStorage()) {
                    values.put("relative_path", Environment.DIRECTORY_DCIM);
                } else {
                    StringBuilder builder = new StringBuilder()
                            .append(Environment.getExternalStorageDirectory().getPath());
                    String separator = File.separator;
                    values.put("_data", ConvertHelper.joinThree(builder.append(separator), Environment.DIRECTORY_DCIM, separator, displayName));
                }
                ContentResolver contentResolver = AppGlobals.getContext().getContentResolver();
                OutputStream stream = null;
                Uri uri;
                try {
                    // A failed insert is logged and leaves uri null, so nothing is written.
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logTagged("BaseUtils", "insertImageToDCIM bitmap insert Exception = " + e);
                    uri = null;
                }
                if (uri != null) {
                    try {
                        stream = contentResolver.openOutputStream(uri);
                        if (stream != null) {
                            // A null stream writes nothing; compress writes JPEG at quality 100.
                            loadedImage.compress(format, 100, stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.logTagged("BaseUtils", "insertImageToDCIM bitmap Exception = " + e);
                    } finally {
                        // The stream is closed in finally, whether or not compress threw.
                        AppInfo.closeQuietly(stream);
                    }
                }
            }
            (mediaScanner.connection = new MediaScannerConnection(mediaScanner.context, mediaScanner)).connect();
        }
    }
}
