/*
 * Builds a content-provider endpoint from the app authority, a fixed segment and the subclass's
 * buildUrl(), and lazily wraps it in a per-instance ResolverClient. Separately, static fields hold
 * one process-wide SQLiteOpenHelper and writable SQLiteDatabase, so every instance that calls
 * openDatabase gets the same connection. Subclasses supply only buildUrl.
 */
package app.cache4;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppGlobals;
import app.dispatch3.DatabaseHelper;
import app.dispatch3.LogUtils;
import app.dispatch3.TaskInfo;
import app.log.FileLogger;
import app.util5.AppInfo;

import java.nio.charset.StandardCharsets;

public abstract class AbstractDbClient {
    public static final String primaryTag;
    public static final String secondaryTag;
    public static SQLiteDatabase sharedDatabase;
    public static SQLiteOpenHelper sharedDbHelper = null;
    public ResolverClient contentClient = null;
    public final String hostUrl;
    public String endpointUrl;
    public SharedPreferences preferences;

    public AbstractDbClient() {
        this.hostUrl = new StringBuilder().append(AppInfo.getAuthority()).append(xorDecode(new byte[0], 0, new byte[]{78, -128})).toString();
        // buildUrl() runs here, before any subclass field initializer or constructor body, so an
        // implementation must not depend on subclass instance fields.
        this.endpointUrl = new StringBuilder().append(new StringBuilder().append(xorDecode(new byte[0], 10, new byte[]{-127, 36})).append(this.hostUrl).toString()).append(xorDecode(new byte[]{-36}, 1, new byte[]{-13, 28})).append(buildUrl()).toString();
    }

    /**
     * False for a null TaskInfo and for a null or empty taskId.
     */
    public boolean isValid(TaskInfo taskInfo) {
        return taskInfo != null && !TextUtils.isEmpty(taskInfo.taskId);
    }

    public void logMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            FileLogger.logTagged(LogUtils.TAG, message);
        }
    }

    /**
     * Synchronized so concurrent callers on one instance build at most one ResolverClient; later
     * calls reuse it even if endpointUrl has since been changed.
     */
    public synchronized ResolverClient getClient() {
        if (this.contentClient == null) {
            this.contentClient = new ResolverClient(AppGlobals.application, Uri.parse(this.endpointUrl));
        }
        return this.contentClient;
    }

    /**
     * Returns the cached static database when present; otherwise obtains the helper if needed and
     * caches its writable database. It returns null only when helper creation throws; an exception
     * from getWritableDatabase is not caught and reaches the caller.
     */
    public SQLiteDatabase openDatabase() {
        if (sharedDatabase != null) {
            return sharedDatabase;
        }
        if (sharedDbHelper == null) {
            try {
                sharedDbHelper = DatabaseHelper.getInstance(AppGlobals.application);
            } catch (Exception ignored) {
                return null;
            }
        }
        SQLiteDatabase openDb = sharedDbHelper.getWritableDatabase();
        sharedDatabase = openDb;
        return openDb;
    }

    /**
     * On failure the previous helper stays and false is returned. sharedDatabase is not cleared,
     * so openDatabase keeps returning a database opened earlier.
     */
    public boolean initHelper() {
        try {
            sharedDbHelper = DatabaseHelper.getInstance(AppGlobals.application);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    static {
        primaryTag = xorDecode(new byte[0], 0, new byte[]{-21, -39});
        secondaryTag = xorDecode(new byte[0], 0, new byte[]{-113, -81});
        sharedDbHelper = null;
        sharedDatabase = null;
    }

    // XORs the first length bytes in place with the repeating key and reads the data as UTF-8.
    private static String xorDecode(byte[] data, int length, byte[] key) {
        int keyIndex = 0;
        // The loop stops at the smaller of length and data.length, and keyIndex wraps, so a
        // two-byte key over three bytes uses key indexes 0, 1, 0.
        for (int i = 0; i < length && i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public abstract String buildUrl();
}
