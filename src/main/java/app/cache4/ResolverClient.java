/*
 * Sends insert, bulk insert, query, update and delete calls through the ContentResolver to a child
 * URI made by appending a table name to the base URI. Each method catches the failure, files a
 * diagnostic report with ErrorReporter and returns a sentinel instead of throwing. The report
 * joins the exception message, target URI, call arguments, DatabaseHelper's table names and
 * initialized flag, the current time, and SessionManager's loadedAt and savedAt; the second number
 * passed to logDebugInfo differs per operation.
 */
package app.cache4;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.crypto.ErrorReporter;
import app.dispatch3.DatabaseHelper;
import app.session4.SessionManager;
import app.text.UiHelper;

import java.util.Arrays;

public class ResolverClient {
    public static Object lock = new Object();
    public Context context;
    public ContentResolver resolver;
    public Uri uri;

    /**
     * appendPath adds tableName as one encoded path segment, so a slash inside the name does not
     * create extra segments.
     */
    public final Uri buildUri(String tableName) {
        return this.uri.buildUpon().appendPath(tableName).build();
    }

    /**
     * context must be non-null, since its ContentResolver is fetched here and kept for every later
     * call.
     */
    public ResolverClient(Context context, Uri uri) {
        this.uri = null;
        this.context = null;
        this.resolver = null;
        this.uri = uri;
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns true whenever the resolver call does not throw; the inserted-row count is discarded,
     * so true does not mean any row was written. Unlike the other methods it catches every
     * Exception, not only RuntimeException.
     */
    public boolean bulkInsert(String tableName, ContentValues[] values) {
        try {
            this.resolver.bulkInsert(buildUri(tableName), values);
            return true;
        } catch (Exception e) {
            StringBuilder builder = UiHelper.printAndNewBuilder(e);
            StringDecoder decoder = DecoderHolder.decoder;
            // Operation code 6. DatabaseHelper.getInstance is called while the report is built, so
            // if it throws, that exception leaves this method and false is not returned; the same
            // holds in every method below.
            ErrorReporter.logDebugInfo(2000, 6, builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(decoder.decode(new byte[]{}, new byte[]{})).append(buildUri(tableName)).append(values != null ? Arrays.toString(values) : "").append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.getInstance(this.context).tableNames.toString()).append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.initialized).append(decoder.decode(new byte[]{}, new byte[]{})).append(System.currentTimeMillis()).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.loadedAt).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.savedAt).toString());
            return false;
        }
    }

    /**
     * Returns the number of rows deleted, or -1 on failure, which keeps a failure apart from a
     * delete that matched 0 rows.
     */
    public int delete(String tableName, String selection, String[] selectionArgs) {
        try {
            return this.resolver.delete(buildUri(tableName), selection, selectionArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringDecoder decoder = DecoderHolder.decoder;
            // Operation code 4; selection and its arguments are appended with no separator between
            // them.
            ErrorReporter.logDebugInfo(2000, 4, new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(decoder.decode(new byte[]{}, new byte[]{})).append(buildUri(tableName)).append(selection).append(selectionArgs != null ? Arrays.toString(selectionArgs) : "").append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.getInstance(this.context).tableNames.toString()).append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.initialized).append(decoder.decode(new byte[]{}, new byte[]{})).append(System.currentTimeMillis()).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.loadedAt).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.savedAt).toString());
            return -1;
        }
    }

    /**
     * Maps the result to 1 when the resolver returns a row URI and to -1 when it returns null or
     * throws; only the throwing case is reported.
     */
    public long insert(String tableName, ContentValues values) {
        try {
            return this.resolver.insert(buildUri(tableName), values) != null ? 1L : -1L;
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringDecoder decoder = DecoderHolder.decoder;
            // Operation code 5.
            ErrorReporter.logDebugInfo(2000, 5, new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(decoder.decode(new byte[]{}, new byte[]{})).append(buildUri(tableName)).append(values != null ? values.toString() : "").append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.getInstance(this.context).tableNames.toString()).append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.initialized).append(decoder.decode(new byte[]{}, new byte[]{})).append(System.currentTimeMillis()).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.loadedAt).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.savedAt).toString());
            return -1L;
        }
    }

    /**
     * Returns null after a failure, and ContentResolver.query may also return null by itself, so
     * callers must check for null and close any cursor they receive.
     */
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return this.resolver.query(buildUri(tableName), columns, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringDecoder decoder = DecoderHolder.decoder;
            // Operation code 1; columns, selection, arguments and sort order are appended back to
            // back.
            ErrorReporter.logDebugInfo(2000, 1, new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(decoder.decode(new byte[]{}, new byte[]{})).append(buildUri(tableName)).append(columns != null ? Arrays.toString(columns) : "").append(selection).append(selectionArgs != null ? Arrays.toString(selectionArgs) : "").append(sortOrder).append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.getInstance(this.context).tableNames.toString()).append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.initialized).append(decoder.decode(new byte[]{}, new byte[]{})).append(System.currentTimeMillis()).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.loadedAt).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.savedAt).toString());
            return null;
        }
    }

    /**
     * Returns the number of rows updated, or -1 on failure; 0 means the call succeeded but nothing
     * matched.
     */
    public int update(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        try {
            return this.resolver.update(buildUri(tableName), values, selection, selectionArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringDecoder decoder = DecoderHolder.decoder;
            // Operation code 3.
            ErrorReporter.logDebugInfo(2000, 3, new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).append(decoder.decode(new byte[]{}, new byte[]{})).append(buildUri(tableName)).append(values != null ? values.toString() : "").append(selection).append(selectionArgs != null ? Arrays.toString(selectionArgs) : "").append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.getInstance(this.context).tableNames.toString()).append(decoder.decode(new byte[]{}, new byte[]{})).append(DatabaseHelper.initialized).append(decoder.decode(new byte[]{}, new byte[]{})).append(System.currentTimeMillis()).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.loadedAt).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.savedAt).toString());
            return -1;
        }
    }
}
