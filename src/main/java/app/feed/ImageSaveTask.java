/*
 * Prepares a picked media Uri for preview from the capture activity. It first checks that the Uri
 * can be queried, and retries with a permission array if the first query returns null. It then
 * copies the Uri to a file, writes a JPEG of its bitmap and opens VideoPreviewActivity with both
 * paths. If the query fails twice, the activity is flagged as waiting for permission and a toast
 * is shown. UI steps go through the activity's main handler and are skipped once it is inactive.
 * Exceptions inside the try block are caught and printed.
 */
package app.feed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvavan.live.R;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.live.config.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.util5.AppInfo;
import app.util5.TimeStamp;
import app.log.FileLogger;

public class ImageSaveTask implements Runnable{

    /**
     * Holds the capture activity. Its active state, main handler, tip dialog and
     * isWaitingPermission flag are used here.
     */
    public final VideoCaptureActivity presenter;
    public final Uri uri;

    public ImageSaveTask(VideoCaptureActivity activity, Uri uri) {
        this.presenter = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        // This check comes before any query or file work, so nothing is read for an activity that
        // is already inactive.
        if (!presenter.isActive()) {
            return;
        }
        try {
            // A null TimeStamp is treated as a failed query, which triggers one retry below.
            TimeStamp timeStamp = AppInfo.query(uri,null,null,null,null);

            if (timeStamp == null) {
                StringDecoder decoder = DecoderHolder.decoder;
                FileLogger.logTagged(decoder.decode(new byte[]{-82, -81}, new byte[]{-21, -20}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                String[] permissions;
                if (AppInfo.useNewPermissions()) {
                    permissions = new String[]{};
                } else {
                    permissions = new String[]{};
                }
                timeStamp = AppInfo.query(uri,permissions,null,null,null);
            }

            // The query is still null after the retry: flag the wait for permission, log it, show
            // the toast and close the dialog on the main thread, then stop.
            if (timeStamp == null) {
                presenter.isWaitingPermission.set(true);
                // XOR the bytes with the repeating key
                byte[] tagBytes = {-125, -92};
                byte[] tagKey = {-58, -25};
                int tagKeyIndex = 0;
                for (int i = 0; i < tagBytes.length; i++) {
                    if (tagKeyIndex >= tagKey.length) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[i] ^= tagKey[tagKeyIndex];
                    tagKeyIndex++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] textBytes = {};
                byte[] textKey = {107, 68};
                int textKeyIndex = 0;
                for (int i = 0; i < textBytes.length; i++) {
                    if (textKeyIndex >= textKey.length) {
                        textKeyIndex = 0;
                    }
                    textBytes[i] ^= textKey[textKeyIndex];
                    textKeyIndex++;
                }
                FileLogger.logTagged(tag, new String(textBytes, StandardCharsets.UTF_8));
                presenter.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!presenter.isActive()) {
                            return;
                        }
                        ToastUtils.showToastRes(presenter, R.string.adf, Toast.LENGTH_SHORT);
                        presenter.dismissTipDialog();
                    }
                });
                // Returning here means no copy and no preview launch happen for a Uri that could
                // not be queried.
                return;
            }
            StringDecoder decoder = DecoderHolder.decoder;
            // The copy's file name starts with the current time in milliseconds. The returned path
            // is checked for emptiness before the preview is launched.
            String uriPath = AppInfo.copyUriToFile(uri, System.currentTimeMillis() + decoder.decode(new byte[]{}, new byte[]{107, -105}),
                    decoder.decode(new byte[]{}, new byte[]{}), true);
            Bitmap bitmap = AppInfo.loadBitmap(uri);

            // The JPEG target reads the clock again, so its number can differ from the copy's name
            // by a few milliseconds.
            String targetPath = AppInfo.getDirPath(decoder.decode(new byte[]{}, new byte[]{})) + File.separator
                    + System.currentTimeMillis() + decoder.decode(new byte[]{}, new byte[]{});
            // The JPEG is written only when a bitmap was loaded; quality 70 of 100 keeps the file
            // smaller at some cost in detail.
            if (bitmap != null && targetPath != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(targetPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            byte[] logTagBytes = {-54, -62};
            byte[] logTagKey = {-113, -127};
            int logTagKeyIndex = 0;
            for (int i = 0; i < logTagBytes.length; i++) {
                if (logTagKeyIndex >= logTagKey.length) {
                    logTagKeyIndex = 0;
                }
                logTagBytes[i] ^= logTagKey[logTagKeyIndex];
                logTagKeyIndex++;
            }
            FileLogger.logTagged(new String(logTagBytes, StandardCharsets.UTF_8),
                    DecoderHolder.decode(new byte[]{}, new byte[]{}) + timeStamp.timestamp);
            // The preview opens only when the copy produced a path; an empty or null path ends the
            // task without a message.
            if (!TextUtils.isEmpty(uriPath)) {
                presenter.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!presenter.isActive()) {
                            return;
                        }
                        presenter.dismissTipDialog();
                        // The flag is set again before launching, as in the permission failure
                        // branch.
                        presenter.isWaitingPermission.set(true);
                        // Passes the copied file path first and the JPEG path second, with 1 as
                        // the last argument.
                        VideoPreviewActivity.launch(presenter, uriPath, targetPath, 1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
