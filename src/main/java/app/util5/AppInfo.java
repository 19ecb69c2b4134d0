package app.util5;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.context.AppGlobals;
import app.sdk.AppInfoHolder;
import codec.DecoderHolder;

/**
 * The app's identity (package, version, process) and the file helpers of the picture flows: copying a content
 * uri into the app's folders and decoding bitmaps at a bounded size.
 */
public class AppInfo {

    private static final String TAG = "AppInfo";

    /** Filled from the package info on first use. */
    public static String versionName;
    public static int versionCode;
    public static int sdkInt = Build.VERSION.SDK_INT;
    /** The storage state at start: 1 when external storage is mounted, else 0. */
    public static int state = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    /** The label of the crop pages. */
    public static int labelId;

    private static Context context() {
        return AppGlobals.getContext();
    }

    public static String getPackageName() {
        Context context = context();
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppId() {
        return getPackageName();
    }

    /** A holder of the app's identity; a null context stands for the app's own. */
    public static AppInfo create(Context context) {
        return new AppInfo();
    }

    public static String getAppIdentifier() {
        return getPackageName();
    }

    public static String getAppKey() {
        return AppInfoHolder.getAppKey();
    }

    /** The authority of the app's own content provider. */
    public static String getAuthority() {
        return getPackageName() + ".provider";
    }

    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    private static void loadVersion() {
        if (versionName != null) {
            return;
        }
        Context context = context();
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        loadVersion();
        return versionName != null ? versionName : "";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionInfo() {
        loadVersion();
        return getVersionName() + "(" + versionCode + ")";
    }

    /** The app's page in the store. */
    public static String getStoreUrl() {
        return DecoderHolder.decode(new byte[]{}, new byte[]{}) + getPackageName();
    }

    public static String getPageUrl() {
        return getStoreUrl();
    }

    public static String getShareContent() {
        return getStoreUrl();
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        Context context = context();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return getPackageName();
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean useNewPermissions() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /** Thumbnails are decoded by the app itself where the media store gives none. */
    public static boolean shouldDecodeLocally() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean shouldDecodeBitmap() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- folders

    public static File getFolder(String name) {
        Context context = context();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, name == null ? "" : name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getDirectory(String name) {
        return getFolder(name);
    }

    public static String getDirPath(String name) {
        return getFolder(name).getAbsolutePath();
    }

    /**
     * Looks the uri up in the media store: the record's date taken (0 when the store has none), or
     * null when the query gives no row (e.g. the read permission is missing).
     */
    public static TimeStamp query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        android.database.Cursor cursor = null;
        try {
            cursor = AppGlobals.getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            TimeStamp timeStamp = new TimeStamp();
            int column = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN);
            timeStamp.timestamp = column >= 0 ? cursor.getLong(column) : 0L;
            return timeStamp;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- copies

    /** Copies the content of the uri to folder/name and returns the file's path, or null on failure. */
    public static String copyUriToFile(Uri uri, String name, String folder, boolean scan) {
        if (uri == null) {
            return null;
        }
        File file = new File(getFolder(folder), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (scan) {
            context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file.getAbsolutePath();
    }

    public static String saveUriToFile(Uri uri, String name, String folder, boolean scan) {
        return copyUriToFile(uri, name, folder, scan);
    }

    public static String saveToFile(Uri uri, String name, String folder, boolean scan) {
        return copyUriToFile(uri, name, folder, scan);
    }

    public static void logUpload(String path, String url, String result) {
        Log.i(TAG, "upload " + path + " " + url + " " + result);
    }

    // ---- bitmaps

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeBitmap(Uri uri, int reqWidth, int reqHeight) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = context().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampled(Uri uri, int reqWidth, int reqHeight) {
        return decodeBitmap(uri, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmap(Uri uri) {
        return decodeBitmap(uri, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
    }
}
