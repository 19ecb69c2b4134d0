package app.crop;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import app.context.AppGlobals;
import app.util5.AppInfo;
import app.log.FileLogger;

/**
 * Mutable crop state. outputUri is where the crop or camera writes, and sourceUri is the picked
 * image.
 */
public class CropParams {

    public Context context;

    public static final String defaultFormat = Bitmap.CompressFormat.JPEG.toString();

    public String folderName;
    public String outputFormat = defaultFormat;//JPEG.toString()
    public boolean scalable = true;
    /**
     * Whether the cropped photo should be compressed.
     */
    public boolean needsCompression = false;

    /**
     * 是否使用系统自带的裁剪工具
     */
    public boolean useSystemCrop = false;
    //path
    public Uri outputUri;
    public Uri sourceUri;
    public int quality;
    public int compressQuality;
    public int cropHeight;

    /**
     * Both constructors reset the flags and build a fresh timestamped output URI. Empty prefix and
     * folder fall back to "image" and "PhotoCropper".
     */
    public CropParams(Context context, String filePre, String folderName) {
        this.context = context;
        outputFormat = defaultFormat;
        scalable = true;

        needsCompression = false;

        useSystemCrop = false;
        //path
        setOutputUri(filePre, folderName);
    }

    public CropParams(Context context) {
        this.context = context;
        outputFormat = defaultFormat;
        scalable = true;

        needsCompression = false;

        useSystemCrop = false;
        //path
        resetOutputUri();
    }

    public void resetSourceUri() {
        FileLogger.logTagged("IMG_PICK", "resetSourceUri");
        sourceUri = null;
    }

    /**
     * Each call yields a new file name. The previous output file is not deleted.
     */
    public void resetOutputUri() {
        outputUri = CropHelper.buildOutputUri("", "");
    }

    public void setOutputUri(String filePre, String folderName) {
        outputUri = CropHelper.buildOutputUri(filePre, folderName);
    }

    //保存到 GalleryImage
    public void insertGalleryImage() {
        Uri uri = null;

        String fileNameStr = String.format("%d.jpg", System.currentTimeMillis());

        StringBuilder mRootDir = new StringBuilder();
        int mLabelID = AppInfo.labelId;

        String dcimPath = AppGlobals.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dcimDir = new File(dcimPath);
        if (!dcimDir.exists()) {
            dcimDir.mkdirs();
        }

        String mPhotoPathStr = mRootDir.append(dcimPath).
                append(File.separator).
                append(fileNameStr).toString();
        File mPhotoFile = new File(mPhotoPathStr);

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, mPhotoFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameStr);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            }

            uri = AppGlobals.application.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned even when the insert fails, leaving outputUri null.
        outputUri = uri;

    }
}
