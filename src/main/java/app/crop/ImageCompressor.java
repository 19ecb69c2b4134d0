package app.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.crypto.ErrorReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales and re-encodes an image file to JPEG. Both URIs are read through getPath(), so they must
 * be file-path URIs, not content URIs.
 */
public class ImageCompressor {

    //将图片保存至指定位置
    public static boolean compressImage(Uri sourceUri, Uri targetUri) {
        FileOutputStream out = null;
        Bitmap photo = null;
        Bitmap property = null;
        try {
            String path = sourceUri.getPath();
            File file = new File(path);
            photo = BitmapFactory.decodeFile(file.getPath());
            // 720 matches the crop output cap used by CropHelper.buildCropIntent and the
            // getMaxSize default.
            property = app.analytics3.ParcelWriter.resizeBitmap(photo, 720);
            File rightFile = new File(targetUri.getPath());
            if (!rightFile.exists()) rightFile.createNewFile();
            out = new FileOutputStream(rightFile);
            // Quality is fixed at 100. Any exception during decode, scale or write is logged and
            // returned as false.
            return property.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Flush and close run in finally, so the stream is released on the success, false and
            // exception paths alike.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (property != null) property.isRecycled();
            if (photo != null) photo.isRecycled();
        }
    }
}
