/*
 * Opens the SQLite file for downloads and creates its two tables. The downloads table holds one
 * auto-numbered row per download task, with its URL, paths, sizes, status, unzip and retry fields.
 * The sources table maps each download URL to a local path. onCreate builds both tables the first
 * time the file is opened, and onUpgrade does nothing at version 1. The public static instance
 * field lets callers share one helper; DownloadDbManager fills it under a lock on this class.
 */
package uk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "downloads.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Not guarded here; DownloadDbManager reads and assigns it inside synchronized
     * (DownloadDbHelper.class).
     */
    public static DownloadDbHelper instance;

    public DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 创建表的 SQL 语句
    private static final String CREATE_DOWNLOADS_TABLE = "CREATE TABLE downloads(" +
            "_id INTEGER PRIMARY KEY autoincrement," +
            "download_url TEXT," +
            "path TEXT," +
            "output_dir TEXT," +
            "file_type TEXT," +
            "file_id TEXT," +
            "delzip INTEGER," +
            "priority INTEGER," +
            "bqme TEXT," +
            "total_size Long," +
            "download_size Long," +
            "status INTEGER," +
            "unzip INTEGER," +
            "create_time Long," +
            "update_time Long," +
            "error_code TEXT," +
            "retry_total TEXT," +
            "unzip_status INTEGER," +
            "remarks TEXT," +
            "ext_storage INTEGER," +
            "spare_str1 TEXT," +
            "spare_str2 TEXT," +
            "spare_boolean1 INTEGER," +
            "spare_boolean2 INTEGER," +
            "spare_int1 INTEGER," +
            "spare_long1 Long"
            +");";

    /**
     * download_url is the primary key, so replace on this table swaps out any row with the same
     * URL. Under SQLite affinity rules, the column type name Long gets NUMERIC affinity.
     */
    private static final String CREATE_SOURCES_TABLE = "CREATE TABLE sources(" +
            "download_url TEXT PRIMARY KEY ," +
            "local_path TEXT," +
            "file_type TEXT," +
            "file_id TEXT," +
            "create_time Long," +
            "update_time Long," +
            "spare_str1 TEXT," +
            "spare_str2 TEXT," +
            "spare_boolean1 INTEGER," +
            "spare_boolean2 INTEGER," +
            "spare_int1 INTEGER," +
            "spare_long1 Long" + ");";

    /**
     * Runs only when the database file does not yet exist, inside a transaction opened by
     * SQLiteOpenHelper, so both tables are created together.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建 downloads 表
        sqLiteDatabase.execSQL(CREATE_DOWNLOADS_TABLE);
        // 创建 sources 表
        sqLiteDatabase.execSQL(CREATE_SOURCES_TABLE);
    }

    // 注意：对于旧版本升级的情况，需要添加适当的逻辑来处理
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
