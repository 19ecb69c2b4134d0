/*
 * Wraps the shared DownloadDbHelper with insert, update, replace, delete and query calls on the
 * downloads and sources tables. Each call takes the lock object and opens the writable database
 * lazily through openWritableDatabase, and it does nothing when that returns null. On a disk I/O
 * error a call closes and reopens the database, increments retryCount, waits 300 ms in
 * shouldRetry, and then calls itself again with the same arguments. Most other SQLException cases
 * are printed and reported through logError. Failed calls return 0 or null.
 */
package uk;

import app.context.AppGlobals;
import app.download2.DownloadInfo2;
import app.download2.DownloadRequest;
import app.text.CommonHelper;
import app.text.UiHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.util.Map;

public class DownloadDbManager {
    /**
     * Stays null if the constructor's helper creation throws; openWritableDatabase then catches
     * the resulting exception and leaves database null.
     */
    public DownloadDbHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * Guards database for every operation. Java monitors are reentrant, so a retrying method can
     * call itself while already holding this lock.
     */
    public Object lock = new Object();

    /**
     * Shared by all methods for the life of this manager, and no method here resets it. It is
     * incremented before shouldRetry is checked, so retries stop once it reaches 11, which allows
     * at most 10 retries in total.
     */
    public volatile int retryCount = 0;

    /**
     * The class-level lock makes concurrent constructors create only one helper. Any exception is
     * swallowed, leaving dbHelper null.
     */
    public DownloadDbManager(Context context) {
        try {
            synchronized (DownloadDbHelper.class) {
                if (DownloadDbHelper.instance == null) {
                    DownloadDbHelper.instance = new DownloadDbHelper(context);
                }
                this.dbHelper = DownloadDbHelper.instance;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Callers invoke this while holding lock, so the 300 ms sleep also blocks other threads'
     * database calls. An interrupt is only printed, and the method still returns true.
     */
    public final boolean shouldRetry() {
        if (retryCount > 10) {
            return false;
        }

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            logError(ex.getMessage());
        }
        return true;
    }

    public void deleteExpiredDownloads() {
        // 30 days × 86,400,000 ms = 2,592,000,000, which is past the int range; the 30L literal
        // keeps the whole product in long arithmetic.
        long saveDuration = 30L * 24 * 60 * 60 * 1000;
        long createTimeLimit = System.currentTimeMillis() - saveDuration;
        final String[] selectionArgs = {UiHelper.newBuilderFrom("").append(createTimeLimit).toString()};
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    // Deletes rows whose create_time is at or before the limit, which means rows
                    // at least 30 days old.
                    String whereClause = "create_time<=?";
                    database.delete("downloads", whereClause, selectionArgs);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    deleteExpiredDownloads();
                }
            }
        }
    }

    public final int deleteDownload(String url) {
        final String selection = "download_url=?";
        final String[] selectionArgs = {CommonHelper.concatStrings("", url)};
        int count = 0;
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    // Holds the number of rows removed, which is 0 when no row has this URL.
                    count = database.delete("downloads", selection, selectionArgs);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    deleteDownload(url);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }
        return count;
    }

    public final int deleteSource(String url) {
        final String selection = "download_url=?";
        final String[] selectionArgs = {CommonHelper.concatStrings("", url)};
        int count = 0;
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    count = database.delete("sources", selection, selectionArgs);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    deleteSource(url);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }
        return count;
    }

    public final void incrementRetryCount() {
        retryCount++;
    }

    public long insertDownload(DownloadRequest dr) {
        long rowId = 0;
        // The values are built before taking the lock, so the time spent holding it covers only
        // database work.
        ContentValues values = dr.toContentValues();
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    rowId = database.insert("downloads", null, values);
                    // The new row id is written back so updateDownloadRecord can later match the
                    // row by _id. SQLiteDatabase.insert returns -1 on failure, and that value is
                    // stored too.
                    dr.id = rowId;
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    rowId = insertDownload(dr);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }

        return rowId;
    }

    public long replaceSource(DownloadInfo2 dr) {
        long rowId = 0;
        ContentValues values = dr.toContentValues();
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    // SQLite REPLACE deletes any row with the same download_url key and inserts
                    // the new one, returning its rowid, or -1 on failure.
                    rowId = database.replace("sources", null, values);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    rowId = replaceSource(dr);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }

        return rowId;
    }

    public final SQLiteDatabase openWritableDatabase() {
        try {
            // A new handle is fetched only when none exists or the old one is closed. Any
            // exception, including the one from a null dbHelper, leaves database null so callers
            // skip their work.
            if (database == null || (database != null && !database.isOpen())) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (Exception ex) {
            database = null;
        }
        return database;
    }

    public Cursor queryDownloads(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    // The cursor is created under the lock but read by the caller after the lock
                    // is released; the caller owns it and must close it.
                    cursor = database.query("downloads", columns, selection, selectionArgs, null, null, orderBy);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    cursor = queryDownloads(columns, selection, selectionArgs, orderBy);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }
        return cursor;
    }

    public Cursor querySources(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    cursor = database.query("sources", null, selection, selectionArgs, null, null, orderBy);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    cursor = querySources(columns, selection, selectionArgs, orderBy);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }
        return cursor;
    }

    /**
     * Closing first matters because getWritableDatabase returns its cached handle while that
     * handle is open, so this forces a fresh connection after a disk error.
     */
    public final SQLiteDatabase reopenDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            database = null;
        }
        return database;
    }

    public final void logError(String message) {
        // Every SQL error message logged in this class is reported through this single call.
        AppGlobals.recordStat(2013, 0, message);
    }

    /**
     * Holds this object's monitor and then lock inside updateDownloadRecord, so two different
     * monitors are held in that order.
     */
    public synchronized int updateDownload(DownloadRequest dr) {
        return updateDownloadRecord(dr);
    }

    public final void replaceSources(Map<String, DownloadInfo2> paths) {
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    // All replaces share one transaction. If an exception stops the loop,
                    // setTransactionSuccessful is never reached and endTransaction in finally
                    // rolls the batch back.
                    database.beginTransaction();
                    for (String path : paths.keySet()) {
                        DownloadInfo2 di = paths.get(path);
                        // Entries with null values are skipped, so only non-null infos are
                        // written.
                        if (di == null) {
                            continue;
                        }
                        ContentValues values = di.toContentValues();
                        database.replace("sources", null, values);
                    }
                    database.setTransactionSuccessful();
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    replaceSources(paths);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            } finally {
                try {
                    if (database != null)
                        database.endTransaction();
                } catch (Exception ex) {
                }
            }
        }
    }

    public final int updateDownloadRecord(DownloadRequest dr) {
        int count = 0;
        ContentValues values = dr.toContentValues();
        String whereClause = "_id=?";
        // Rows are matched by dr.id from insertDownload. Autoincrement ids start at 1, so a
        // request that was never inserted (id 0) updates nothing and the method returns 0.
        final String[] whereArgs = {UiHelper.newBuilderFrom("").append(dr.id).toString()};
        synchronized (lock) {
            openWritableDatabase();
            try {
                if (database != null) {
                    count = database.update("downloads", values, whereClause, whereArgs);
                }
            } catch (SQLiteDiskIOException ex) {
                reopenDatabase();
                incrementRetryCount();
                if (shouldRetry()) {
                    count = updateDownloadRecord(dr);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                logError(ex.getMessage());
            }
        }

        return count;
    }
}
