/*
 * Shrinks and recompresses image files so they fit the pixel, byte and quality limits in the SDK's
 * IMConfig, with separate limits for private and group media. A bounds-only decode gives the
 * source dimensions, and getImageFileScaleDenominator turns them into an integer sample size. The
 * four-argument zoomAndClipImageFile decodes at that sample size and writes a JPEG, and the
 * five-argument overload chains the two steps. isNeedFixImageFile tells whether a file breaks the
 * limits, and zoomAndClipImageFileAuto builds a destination path under the upload base directory
 * before running the chain. The decode and write steps catch every Throwable and report failure as
 * a negative code or null.
 */
package com.im.imlogic;

import app.text.UiHelper;
import app.chat.report.ViewHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.im.imlogic.uploader.IMUploaderHelper;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMBitmapHelper {

    /**
     * Returns the sample size needed to fit the image into maxWidth x maxHeight,
     * or a negative code when the path is empty (-1) or the bounds cannot be read (-11, -12).
     * */
    public static float getImageFileScaleDenominator(String sourcePath, int maxWidth, int maxHeight) {
        if (sourcePath == null || sourcePath.isEmpty()) return -1f;
        if (maxWidth < 32) maxWidth = 32; else if (maxWidth > 8192) maxWidth = 8192; // clamp to [32, 8192]
        if (maxHeight < 32) maxHeight = 32; else if (maxHeight > 8192) maxHeight = 8192; // clamp to [32, 8192]
        float scaleDenominator;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so probing
        // a large image costs no bitmap memory.
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(sourcePath, options); // inJustDecodeBounds = true: Bitmap = null;
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }

        // An unreadable or non-image file leaves the bounds non-positive, so both the missing and
        // the undecodable cases end up here.
        if (options.outWidth <= 0) {
            scaleDenominator = -11f;
        } else if (options.outHeight <= 0) {
            scaleDenominator = -12f;
        } else {
            // Each ratio is rounded, not ceiled: 3000x2000 into 1024x1024 gives round(2.93)=3 and
            // round(1.95)=2, so the result is 3. A 1300-pixel side gives round(1.27)=1, so a
            // sampled image can still exceed the bound.
            int widthScale = (options.outWidth > maxWidth) ? Math.round((float) options.outWidth / (float) maxWidth) : 1;
            int heightScale = (options.outHeight > maxHeight) ? Math.round((float) options.outHeight / (float) maxHeight) : 1;
            int maxScale = (int) ((widthScale > heightScale) ? widthScale : heightScale);
            scaleDenominator = ((maxScale < 1) ? 1 : maxScale);
        }

        return scaleDenominator;
    }

    /**
     * Returns true when the width, height or byte length is over the private or group limit. It
     * returns false for an empty path or a missing config. When the bounds decode fails, the
     * dimensions are non-positive, so only the file length can trigger a fix.
     */
    public static boolean isNeedFixImageFile(boolean isPrivate, String path) {
        if (TextUtils.isEmpty(path)) return false;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(path, options); // inJustDecodeBounds = true: Bitmap = null;
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }

        LVIMSDK sdk = LVIMSDK.sharedInstance();
        IMConfig config = sdk.getConfig();
        if (config == null) return false;

        // File.length() returns 0 for a file that does not exist, which never exceeds a
        // non-negative byte limit.
        File file = new File(path);

        if (isPrivate) {
            if (options.outWidth > config.mIMPrivateMediaConfig.mImageSizeMax) return true;
            if (options.outHeight > config.mIMPrivateMediaConfig.mImageSizeMax) return true;
            if (file.length() > config.mIMPrivateMediaConfig.mImageFSizeMax) return true;
        } else {
            if (options.outWidth > config.mIMGroupMediaConfig.mImageSizeMax) return true;
            if (options.outHeight > config.mIMGroupMediaConfig.mImageSizeMax) return true;
            if (file.length() > config.mIMGroupMediaConfig.mImageFSizeMax) return true;
        }

        return false;
    }

    /**
     * Return codes: 0 on success, -1 for an empty source, -2 for an empty destination, -3 when an
     * existing destination cannot be deleted, -10 when decoding fails (including out of memory)
     * and -20 when the JPEG cannot be opened or written.
     */
    public static int zoomAndClipImageFile(String sourcePath, String destPath,
                                            final int scaleDenominator, int qualityMax) {
        if ((sourcePath == null || sourcePath.isEmpty())) return -1;
        if ((destPath == null || destPath.isEmpty())) return -2;

        // clamp quality to [10, 100]
        if ((qualityMax = (int) qualityMax) < 10) qualityMax = 10; else if (qualityMax > 100) qualityMax = 100;

        int returnCode = 0;

        File toFile = new File(destPath);

        // The old file must go first because createNewFile below returns false for an existing
        // file, which would leave no output stream and give -20.
        if (toFile.exists()) {
            if (!toFile.delete()) return -3;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, so a denominator of 3 decodes
        // at 1/2 size, not 1/3.
        options.inSampleSize = (scaleDenominator < 1) ? 1 : scaleDenominator;

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(sourcePath, options); // inJustDecodeBounds = false: Bitmap = Object;
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }

        if (bitmap == null) return -10;

        FileOutputStream bos = null;

        try {
            if (toFile.createNewFile()) {
                bos = new FileOutputStream(destPath);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }

        // bos is null when createNewFile returned false or threw, and that is also reported as
        // -20.
        if (bos != null) {
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, (int) qualityMax, bos)) {
                    returnCode = -20;
                }
            } catch(OutOfMemoryError e) {
                e.printStackTrace();
                returnCode = -20;
            } catch(Exception e) {
                e.printStackTrace();
                returnCode = -20;
            } catch(Throwable e) {
                e.printStackTrace();
                returnCode = -20;
            }

            // The stream is closed even after a failed compress, so the file handle is not left
            // open.
            try {
                bos.close();
            } catch(IOException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            } catch(Throwable e) {
                e.printStackTrace();
            }
        } else {
            returnCode = -20;
        }

        try {
            // Every path that reached a decoded bitmap recycles it here, releasing its pixel
            // memory right away instead of waiting for garbage collection.
            bitmap.recycle();
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Throwable e) {
            e.printStackTrace();
        }

        return returnCode;
    }

    /**
     * Returns the path of the written JPEG, or null when the path or config is missing, the base
     * path is empty or any resize step fails.
     */
    public static String zoomAndClipImageFileAuto(boolean isPrivate, String srcPath) {
        if (TextUtils.isEmpty(srcPath)) return null;

        LVIMSDK sdk = LVIMSDK.sharedInstance();
        IMConfig config = sdk.getConfig();
        if (config == null) return null;

        int returnCode;
        final String destPath;
        // Output goes under the base directory for upload file type index 1. An empty result
        // aborts before anything is written.
        String basePath = IMBaseHelper.getInstance().getFileBasePath(IMUploaderHelper.IM_UPLOAD_FILE_TYPES[1]);
        if (basePath == null || basePath.isEmpty()) return null;

        // destination name: base path + time + random number
        if (isPrivate) {
            CrashPreferences prefs = DecoderHolder.prefs;
            String fileName = ViewHelper.INSTANCE.appendDecoded(prefs, new byte[]{}, new byte[]{},
                UiHelper.newBuilderFrom(basePath)
                    .append(prefs.decode(new byte[]{}, new byte[]{-101, 89}))
                    .append(System.currentTimeMillis())
                    .append(prefs.decode(new byte[]{82}, new byte[]{}))
                    .append((int) (Math.random() * 100000.0))
            );

            destPath = fileName;

            // mImageSizeMax is passed as both the width and height bound, so the output fits a
            // square of that side, 1024 by default.
            returnCode = zoomAndClipImageFile(srcPath, destPath,
                (int) config.mIMPrivateMediaConfig.mImageSizeMax, (int) config.mIMPrivateMediaConfig.mImageSizeMax,
                (int) config.mIMPrivateMediaConfig.mImageQualityMax
            );
        } else {
            // The group branch differs from the private branch only in its name pieces and in
            // reading mIMGroupMediaConfig.
            CrashPreferences prefs = DecoderHolder.prefs;
            String fileName = ViewHelper.INSTANCE.appendDecoded(prefs, new byte[]{}, new byte[]{},
                UiHelper.newBuilderFrom(basePath)
                    .append(prefs.decode(new byte[]{}, new byte[]{-85, 66}))
                    .append(System.currentTimeMillis())
                    .append(prefs.decode(new byte[]{114}, new byte[]{}))
                    .append((int) (Math.random() * 100000.0))
            );

            destPath = fileName;

            returnCode = zoomAndClipImageFile(srcPath, destPath,
                (int) config.mIMGroupMediaConfig.mImageSizeMax, (int) config.mIMGroupMediaConfig.mImageSizeMax,
                (int) config.mIMGroupMediaConfig.mImageQualityMax
            );
        }

        return (returnCode == 0) ? destPath : null;
    }

    /**
     * Collapses the inner codes: a failed bounds read becomes -1 and any non-zero result from the
     * four-argument overload becomes -2, so callers cannot tell a decode failure from a write
     * failure.
     */
    public static int zoomAndClipImageFile(
        String sourcePath, String destPath,
        final int maxWidth, final int maxHeight, int qualityMax
    ) {
        int returnCode = 0;
        final float scaleDenominator = getImageFileScaleDenominator(sourcePath, maxWidth, maxHeight);

        if (scaleDenominator <= 0) return -1;

        // The denominator is always a whole number by this point, so the int cast loses nothing.
        if (zoomAndClipImageFile(sourcePath, destPath, (int) scaleDenominator, qualityMax) != 0) {
            returnCode = -2;
        }

        return returnCode;
    }
}
