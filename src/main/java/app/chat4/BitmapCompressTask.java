/*
 * Turns an image Uri carried by a ServiceHelper into a downscaled JPEG file, then hands the
 * outcome back through the state machine's handler. run first reads only the image bounds, picks a
 * sample size so the decoded sides land near 2000 pixels, decodes again, and writes the bitmap at
 * JPEG quality 50 into an AppInfo directory. If decoding or writing yields no path, it falls back
 * to AppInfo.saveUriToFile. A non-empty path becomes a ChatImageContent posted as a DispatchTask;
 * otherwise a failure task is posted.
 */
package app.chat4;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.bridge.ServiceHelper;
import app.context.AppGlobals;
import app.log.FileLogger;
import app.util5.AppInfo;
import tasks.DispatchTask;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.im.IMStateMachine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class BitmapCompressTask implements Runnable {

    public final ServiceHelper imageInfo;
    public final IMStateMachine machine;
    public final Consumer callback;

    public BitmapCompressTask(IMStateMachine machine, ServiceHelper imageInfo, Consumer callback) {
        this.machine = machine;
        this.imageInfo = imageInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The payload cast is unchecked and sits outside any try block, so a non-Uri payload
        // throws here.
        Uri uri = (Uri) imageInfo.payload;
        String resultPath = null;
        // Width and height of the decoded bitmap; both stay 0 when the file comes from the
        // saveUriToFile fallback, and those zeros are passed on to the content.
        int[] bounds = new int[2];
        // The millisecond timestamp forms the file name, so two runs in the same millisecond
        // produce the same name.
        long key1 = System.currentTimeMillis();
        // XOR-decode the file name suffix
        byte[] suffixBytes = {};
        byte[] suffixMask = {30, -4};
        int i = 0;
        int j = 0;
        // Each byte is XORed with the mask byte at j, and j wraps to 0 after the mask's last byte,
        // so the two-byte mask repeats across the whole array.
        while (i < suffixBytes.length) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffixBytes[i] ^= suffixMask[j];
            i++;
            j++;
        }
        String saveName = key1 + new String(suffixBytes, StandardCharsets.UTF_8);
        // XOR-decode the directory key
        byte[] keyBytes = {};
        byte[] keyMask = {-26, 123};
        int k = 0;
        int l = 0;
        while (k < keyBytes.length) {
            if (l >= keyMask.length) {
                l = 0;
            }
            keyBytes[k] ^= keyMask[l];
            k++;
            l++;
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        int storageState = AppInfo.state;
        if (uri != null) {
            try {
                ContentResolver resolver = AppGlobals.application.getContentResolver();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // In bounds-only mode just outWidth and outHeight are filled and no pixels are
                // decoded, so the stream has to be opened a second time for the real decode.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options);
                // Worked example: a 4000x3000 image gives heightRatio round(1.5)=2 and widthRatio
                // 2, so the sample size is 2 and the result is about 2000x1500; a 1000x800 image
                // takes the first branch with size 1.
                int heightRatio = Math.round(options.outHeight / (float) 2000);
                int widthRatio = Math.round(options.outWidth / (float) 2000);
                if (options.outHeight <= 2000 && options.outWidth <= 2000) {
                    options.inSampleSize = 1;
                } else {
                    options.inSampleSize = Math.max(heightRatio, widthRatio);
                }
                options.inJustDecodeBounds = false;
                // A null result skips the write and leaves resultPath null, so the fallback below
                // runs.
                if ((bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options)) != null) {
                    bounds[0] = bitmap.getWidth();
                    bounds[1] = bitmap.getHeight();
                    String full = AppInfo.getDirectory(key).getPath() + File.separator + saveName;
                    File file = new File(full);
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
                        // Set once compress returns without throwing; its boolean result is not
                        // checked.
                        resultPath = file.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.logTagged("BaseUtils", "compressBitmap Exception = " + e);
                    } finally {
                        // Runs on success and failure alike, so the output stream is released
                        // before the outer flow continues.
                        AppInfo.closeQuietly(os);
                    }
                }
            } catch (Exception e) {
                // The outer catch also covers failures to open either input stream.
                resultPath = null;
                e.printStackTrace();
                FileLogger.logTagged("BaseUtils", "compressBitmap Exception = " + e);
            }

            if (TextUtils.isEmpty(resultPath)) {
                // Falls back to copying the Uri's content under the same name and directory key;
                // bounds stay zero in this case.
                resultPath = AppInfo.saveUriToFile(uri, saveName, key, false);
            }
        }

        if (!TextUtils.isEmpty(resultPath)) {
            Uri uri_ = Uri.fromFile(new File(resultPath));
            if (uri_ == null) {
                // Returning here posts nothing, so the callback is never invoked on this branch.
                return;
            }
            ChatImageContent content = new ChatImageContent();
            content.setLocalPath(uri_);
            content.setWidth(bounds[0]);
            content.setHeight(bounds[1]);
            content.generateUserInfo();
            content.setUploadingPic(true);
            // The DispatchTask, with code 2, carries the prepared content and callback onto the
            // machine's handler thread.
            machine.handler.post(new DispatchTask(this, content, callback, 2));
        } else {
            // Reached when no path was produced, including a null Uri; only the callback is passed
            // along, with code 12.
            machine.handler.post(new androidx.browser.trusted.d_2(this, callback, 12));
        }
    }
}
