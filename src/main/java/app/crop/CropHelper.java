package app.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.crypto.ErrorReporter;

import crop.CropActivity;
import crop.CropView;
import crop.ImageCropper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.context.AppGlobals;
import config.AppConfig;
import app.util5.AppInfo;
import app.log.FileLogger;
import app.config2.RemoteConfig;
import app.util3.SettingsKeys;

/**
 * Builds pick, camera and crop intents and routes their results. Request codes used: 127, 128, 129
 * and 203.
 */
public class CropHelper {
    private static final String TAG = "CropHelper";

    /**
     * Build crop intent
     *
     * @param action      e.g. "android.intent.action.PICK" or "com.android.camera.action.CROP"
     */
    public static Intent buildCropIntent(String action, CropParams params, String sourceImgFp) {
        Uri oldImgUri = params.outputUri;

        // A bounds-only decode reads the old output image's size without allocating pixels. A
        // missing or unreadable file leaves both sizes at 0 or below.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldImgUri.getPath(), options);

        // Output side is min(short side, 720). For example, 1080x1920 gives 720, 480x640 gives
        // 480, and an unreadable size gives 720.
        int imageShortLength = (options.outWidth < options.outHeight) ? options.outWidth : options.outHeight;
        imageShortLength = (imageShortLength <= 0) ? 720 : imageShortLength;
        int outPut = imageShortLength < 720 ? imageShortLength : 720;

        if (!TextUtils.isEmpty(sourceImgFp)) {
            // The external image is copied into a timestamped jpg under "PhotoCropper" and
            // rewrapped as a FileProvider URI, so the cropper receives a URI this app can grant.
            String filePath = AppInfo.copyUriToFile(Uri.parse(sourceImgFp), System.currentTimeMillis() + ".jpg", "PhotoCropper", true);
            if (TextUtils.isEmpty(filePath))
                return null;
            try {
                sourceImgFp = FileProvider.getUriForFile(AppGlobals.application, ((AppConfig) AppGlobals.appConfig).getFileProviderAuthority(), new File(filePath)).toString();
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.logTagged(TAG, "buildCropIntent getUriForFile Exception = " + e);
                return null;
            }
        }
        // With no source path, cropping falls back to the image at the previous output URI.
        Uri sourceUri = !TextUtils.isEmpty(sourceImgFp) ? Uri.parse(sourceImgFp) : oldImgUri;

        // sourceUri must be taken before this reset. Afterwards outputUri is a new timestamped
        // file, and the old one survives only in sourceUri.
        params.resetOutputUri();
        Uri newUri = params.outputUri;
        FileLogger.logTagged("IMG_PICK", "buildCropIntent action = " + action + ", sourceUri = " + sourceImgFp + ", oldImg = " + sourceUri + ", params.uri = " + params.outputUri + ", imageShortLength = " + imageShortLength + ", outPut = " + outPut + ", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        Intent intent = new Intent(action);
        intent.putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", outPut)
                .putExtra("outputY", outPut)
                .putExtra("return-data", false)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", true)
                .putExtra("scaleUpIfNeeded", true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (action.equals(Intent.ACTION_PICK)) {
                // A new ACTION_PICK intent replaces the one above, so the crop extras set earlier
                // are not carried over.
                intent = new Intent(Intent.ACTION_PICK, null);
                Uri newImgUri;
                try {
                    newImgUri = FileProvider.getUriForFile(AppGlobals.application, ((AppConfig) AppGlobals.appConfig).getFileProviderAuthority(), new File(params.outputUri.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logTagged(TAG, "buildCropIntent getUriForFile 2 Exception = " + e);
                    return null;
                }
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(newImgUri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                if (!TextUtils.isEmpty(sourceImgFp)) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // On R and later the crop writes into a new MediaStore row. outputUri becomes
                    // that row's URI, or null if the insert failed.
                    boolean needInsert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                    if (needInsert) {
                        params.insertGalleryImage();
                        newUri = params.outputUri;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
                    intent.setDataAndType(Uri.parse(sourceImgFp), "image/*");
                } else {
                    Uri sourceFileUri;
                    try {
                        sourceFileUri = FileProvider.getUriForFile(AppGlobals.application, ((AppConfig) AppGlobals.appConfig).getFileProviderAuthority(), new File(sourceUri.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.logTagged(TAG, "buildCropIntent getUriForFile 3 Exception = " + e);
                        return null;
                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    boolean needInsert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                    if (needInsert) {
                        params.insertGalleryImage();
                        newUri = params.outputUri;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
                    intent.setDataAndType(sourceFileUri, "image/*");
                }

            }
        } else {
            // Before N, file URIs are passed directly. A pick with no source opens a plain gallery
            // picker with no crop extras or output target.
            if (!TextUtils.isEmpty(sourceImgFp) || action.equals("com.android.camera.action.CROP")) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
                intent.setDataAndType(sourceUri, "image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
        }
        // Each resolving package gets an explicit grant on the copied source. A failure here is
        // logged and does not stop the intent from being returned.
        if (!TextUtils.isEmpty(sourceImgFp)) {
            try {
                grantIntentUriPermissions(intent, Uri.parse(sourceImgFp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If nothing resolves the intent, outputUri is restored to the source image so callers
        // keep pointing at an existing file.
        List<ResolveInfo> list = AppGlobals.application.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = list.size() > 0;

        FileLogger.logTagged("IMG_PICK", "buildCropIntent isIntentSafe = " + isIntentSafe + ", params.uri = " + params.outputUri + ", oldImg = " + sourceUri + "，newImg = " + newUri);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).activityInfo != null) {
                FileLogger.logTagged("IMG_PICK", "IntentActivities " + i + " " + list.get(i).activityInfo.toString());
            }
        }
        if (isIntentSafe)
            return intent;
        else {
            params.outputUri = sourceUri;
            return null;
        }
    }

    //Build the camera catches an explicit intent
    public static Intent buildCameraIntent(CropParams params) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(params.outputUri.getPath());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(AppGlobals.application, ((AppConfig) AppGlobals.appConfig).getFileProviderAuthority(), file);
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.logTagged(TAG, "buildCameraIntent getUriForFile Exception = " + e);
                return null;
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantIntentUriPermissions(intent, uri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                    params.outputUri);
        }

        List<ResolveInfo> list = AppGlobals.application.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = list != null && list.size() > 0;
        if (isIntentSafe) {
            return intent;
        } else {
            return null;
        }
    }

    //Builds the output file Uri for the cropped photo
    public static Uri buildOutputUri(String filePre, String folderName) {
        if (TextUtils.isEmpty(filePre)) {
            filePre = "image";
        }
        File destDir = AppInfo.getFolder(TextUtils.isEmpty(folderName) ? "PhotoCropper" : folderName);

        String fileName = String.format("%s-%d.jpg", filePre, System.currentTimeMillis());
        return Uri.fromFile(destDir)
                .buildUpon()
                .appendPath(fileName)
                .build();
    }

    //返回crop照片的最大值，默认720
    public static int getMaxSize() {
        String primaryKey = SettingsKeys.primaryKey;
        byte[] sectionBytes = {104, -69, 104, -71, 104, -65, 86, -88, 109, -92, 125};
        byte[] sectionMask = {9, -51};
        int index = 0;
        int maskIndex = 0;
        while (index < 11) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            sectionBytes[index] ^= sectionMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String section = new String(sectionBytes, charset);
        byte[] keyBytes = {51, 20, 54, 34, 38, 20, 53, 9, 57};
        byte[] keyMask = {81, 125};
        int keyIndex = 0;
        int keyMaskIndex = 0;
        while (keyIndex < 9) {
            if (keyMaskIndex >= 2) {
                keyMaskIndex = 0;
            }
            keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
            keyIndex++;
            keyMaskIndex++;
        }
        Charset keyCharset = StandardCharsets.UTF_8;
        int maxSize = RemoteConfig.getInt(section, new String(keyBytes, keyCharset), 720);
        return maxSize > 0 ? maxSize : 720;
    }

    /**
     * Remote JPEG quality with default 90. Only 1..100 is accepted: 75 stays 75, while 0 or 101
     * become 90.
     */
    public static int getJpegQuality() {
        String primaryKey = SettingsKeys.primaryKey;
        byte[] sectionBytes = {-53, 45, -53, 47, -53, 41, -11, 62, -50, 50, -34};
        byte[] sectionMask = {-86, 91};
        int index = 0;
        int maskIndex = 0;
        while (index < 11) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            sectionBytes[index] ^= sectionMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String section = new String(sectionBytes, charset);
        byte[] keyBytes = {74, -114, 90, -105, 82, -113, 66};
        byte[] keyMask = {59, -5};
        int keyIndex = 0;
        int keyMaskIndex = 0;
        while (keyIndex < 7) {
            if (keyMaskIndex >= 2) {
                keyMaskIndex = 0;
            }
            keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
            keyIndex++;
            keyMaskIndex++;
        }
        Charset keyCharset = StandardCharsets.UTF_8;
        int jpgQuality = RemoteConfig.getInt(section, new String(keyBytes, keyCharset), 90);
        return jpgQuality > 0 && jpgQuality <= 100 ? jpgQuality : 90;
    }

    // 是否为本类处理的请求码
    public static boolean isCropRequest(int requestCode) {
        return (requestCode == 129 || requestCode == 128 || requestCode == 127 || requestCode == 203);
    }

    /**
     * Grants read and write on the URI to every package that resolves the intent, so whichever app
     * the user chooses can open it. Entries without a package name are skipped.
     */
    public static void grantIntentUriPermissions(Intent intent, Uri outputUri) {
        List<ResolveInfo> resolveInfoList = AppGlobals.application.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList != null) {
            for (int index = 0; index < resolveInfoList.size(); index++) {
                ResolveInfo resolveInfo = resolveInfoList.get(index);
                if (resolveInfo.activityInfo != null && !TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                    String packName = resolveInfo.activityInfo.packageName;
                    AppGlobals.application.grantUriPermission(packName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    FileLogger.logTagged(TAG, "CropHelper :: grantUriPermission() params: uri = [" + outputUri + "], packageName = [" + packName + "]");
                }
            }
        }
    }

    //图片挑选相机
    public static void handleResult(CropCallback callback, int requestCode, int resultCode, Intent data, int src) {
        FileLogger.logTagged("IMG_PICK", "requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data + ", from = " + src);

        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            CropParams cropParams = callback.getCropParams();
            if (cropParams == null) {
                callback.onCropError("CropHandler's params MUST NOT be null!");
                return;
            }
            switch (requestCode) {
                case 127:
                case 129:
                    Uri outputUri = cropParams.outputUri;
                    // A content URI counts as holding an image without any check. A file URI needs
                    // non-zero length. outputUri and its scheme must be non-null.
                    boolean hasImage = (outputUri.getScheme().startsWith("content") || new File(outputUri.getPath()).length() > 0);
                    if (hasImage) {
                        FileLogger.logTagged("IMG_PICK", "Photo cropped!");
                        onPhotoCropped(callback, cropParams, null);
                        return;
                    }

                    // A null context reports an error but still falls through to open the crop
                    // page. Null returned data stops here.
                    Context context = callback.getCropParams().context;
                    if (context != null) {
                        if (data != null && data.getData() != null) {
                            FileLogger.logTagged("IMG_PICK", "getSmartFilePath = " + data.getData().toString() + " getData=" + data.getData());
                        } else {
                            callback.onCropError("Returned data is null " + data);
                            FileLogger.logTagged("IMG_PICK", "Returned data is null ");
                            return;
                        }
                    } else {
                        callback.onCropError("CropHandler's context MUST NOT be null!");
                    }
                    // fall through: open the crop page
                case 128:
                    // Code 128 always opens the in-app crop page on the current output URI.
                    CropActivity.start(callback.getActivity(), cropParams.outputUri, src, cropParams);
                    break;
            }
        }
    }

    /**
     * Event 4000 is reported for successful 128/129 results before the null-params check, so it is
     * sent even when params are missing.
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data, CropCallback cropCallback, int from) {
        FileLogger.logTagged("IMG_PICK", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data + ", cropHandler = " + cropCallback + ", from = " + from);
        //Logging result code to 4000 category
        if ((requestCode == 128 || requestCode == 129) && resultCode == Activity.RESULT_OK) {//请求裁剪 && 成功
            ErrorReporter.logDebugInfo(4000, requestCode, "" + from);
        }
        CropParams cropParams = cropCallback.getCropParams();
        if (cropParams == null) {
            FileLogger.logTagged("IMG_PICK", "cropParams == null, from = " + from);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 127) {
                handleResult(cropCallback, requestCode, resultCode, data, from);
            } else if (requestCode == 128) {
                handleResult(cropCallback, requestCode, resultCode, data, from);
            } else if (requestCode == 129) {
                if (data != null) {
                    // Picker data replaces sourceUri. Null data keeps any earlier sourceUri.
                    cropParams.sourceUri = data.getData();
                }
                if (cropParams.sourceUri == null) {
                    FileLogger.logTagged("IMG_PICK", "cropParams.sourceUri == null, from = " + from);
                    return;
                }
                FileLogger.logTagged("IMG_PICK", "useSystemCrop = false, from = " + from);
                CropActivity.start(cropCallback.getActivity(), cropParams.sourceUri, from, cropParams);
            } else if (requestCode == 203) {
                // sourceUri is cleared before the result is read. onCropSuccess fires only when
                // the result parcel is present; otherwise nothing is reported.
                cropParams.resetSourceUri();
                String resultKey = ImageCropper.key;
                CropView.CropResult info;
                if (data != null) {
                    info = (ImageCropper.CropResult) data.getParcelableExtra(ImageCropper.key);
                } else {
                    info = null;
                }
                if (info != null) {
                    cropCallback.onCropSuccess(info.uri);
                }
            }
        } else {
            // Every non-OK result clears sourceUri. Only 127 is additionally logged.
            if (requestCode == 127) {
                cropParams.resetSourceUri();
                FileLogger.logTagged("IMG_PICK", "self crop failed, from = " + from);
            } else {
                cropParams.resetSourceUri();
            }
        }
    }

    /**
     * With compression on, outputUri is re-encoded into a new file. Otherwise src is treated as a
     * file path. An empty src fails without compressing.
     */
    public static void onPhotoCropped(CropCallback mCropHandler, CropParams mCropParams, String src) {
        Uri uri = null;
        boolean isSuccess;
        if (mCropParams.needsCompression) {
            uri = mCropParams.outputUri;
            isSuccess = uri != null && (uri = CropHelper.buildOutputUri("", mCropParams.folderName)) != null && ImageCompressor.compressImage(mCropParams.outputUri, uri);
            if (isSuccess) {
                FileLogger.logTagged("IMG_PICK", "onPhotoCropped compress true result true");
                mCropHandler.onCropSuccess(uri);
            } else {
                // On failure compression is switched off, and the unmodified outputUri is
                // reported.
                mCropParams.needsCompression = false;
                FileLogger.logTagged("IMG_PICK", "onPhotoCropped compress true result false");
                // 压缩失败就失败了
                mCropHandler.onCropFailed(mCropParams.outputUri);
            }
        } else {
            Uri srcUri;
            isSuccess = (!TextUtils.isEmpty(src)) && (srcUri = Uri.parse("file://" + src)) != null && (uri = CropHelper.buildOutputUri("", mCropParams.folderName)) != null && ImageCompressor.compressImage(srcUri, uri);
            if (isSuccess) {
                FileLogger.logTagged("IMG_PICK", "onPhotoCropped compress false result true");
                mCropHandler.onCropSuccess(uri);
            } else {
                FileLogger.logTagged("IMG_PICK", "onPhotoCropped compress false result false");
                mCropParams.needsCompression = false;
                mCropHandler.onCropFailed(mCropParams.outputUri);
            }
        }
    }
}
