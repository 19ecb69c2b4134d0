/*
 * Keeps a small SQLite table of key/value rows through SQLiteOpenHelper. The table and column
 * names come from AppUtils.secondaryDecoder when the class loads, while the database name and the
 * create statement come from XOR loops. removeEntry deletes the row for a key read from a
 * ConfigData, runs a second bound statement with the raw JSON, and then calls trimCache, which
 * caps the table once it passes 50 rows. Both run under the shared static LOCK and open and close
 * the database within each call.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.common.SessionTracker;
import util.AppUtils;
import java.nio.charset.StandardCharsets;

import config.ConfigData;

public class CacheDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME;
    public static final String KEY_COLUMN;
    public static final String VALUE_COLUMN;
    /**
     * Static monitor, so removeEntry and trimCache are serialized across every CacheDbHelper
     * instance in the process, not just per object.
     */
    public static Object LOCK;
    public static CacheDbHelper instance;

    static {
        AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        TABLE_NAME = AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        KEY_COLUMN = AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        VALUE_COLUMN = AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
        LOCK = new Object();
        instance = null;
    }

    private static final int DATABASE_VERSION = 1;


    /**
     * The database name is rebuilt by decodeName() on each construction; the version is 1 and the
     * cursor factory is the default (null).
     */
    public CacheDbHelper(Context context) {
        super(context, decodeName(),  null, DATABASE_VERSION);
    }


    /**
     * XORs the name bytes in place with a two-byte key, so byte i uses key[i % 2], then reads the
     * result as UTF-8.
     */
    private static String decodeName() {
        byte[] name = {};
        byte[] key = {35, 2};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        return new String(name, StandardCharsets.UTF_8);
    }

    /**
     * Same loop for any key length: byte i is XORed with key[i % key.length] in place, so callers
     * must pass arrays they can spare. A 5-byte input with a 2-byte key uses key indexes 0, 1, 0,
     * 1, 0.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    /**
     * Returns true without touching the database when the checked config value is empty, and false
     * on any exception. trimCache takes LOCK again, which Java monitors allow on the same thread.
     */
    final public boolean removeEntry(ConfigData moneyBalance) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                if(! TextUtils.isEmpty(moneyBalance.get(AppUtils.secondaryDecoder.decode(new byte[]{},new byte[]{-10,124}))) ) {
                    db = getWritableDatabase();
                    if (db != null) {
                        String whereClause = AppUtils.secondaryDecoder.decode(new byte[]{},new byte[]{});
                        db.delete(TABLE_NAME, whereClause, new String[]{moneyBalance.get(AppUtils.secondaryDecoder.decode(new byte[]{},new byte[]{}))});
                        String sql = AppUtils.secondaryDecoder.decode(new byte[]{},new byte[]{});
                        db.execSQL(sql, new Object[] { moneyBalance.get(AppUtils.secondaryDecoder.decode(new byte[]{},new byte[]{})), moneyBalance.rawJson });
                        trimCache();
                    }
                }
                return true;
            } catch (Exception e) {

                return false;
            } finally {
                if (db != null) {
                    db.close();
                }

            }
        }
    }

    /**
     * Counts every row with a full-table query. Above 50 it passes only the first row's KEY_COLUMN
     * to one bound statement, so each call handles at most one key. At 53 rows, for example, a
     * single call acts once. Errors are printed and swallowed.
     */
    final public void trimCache(){
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = getWritableDatabase();
                if (db != null) {
                    c = db.query(TABLE_NAME, null, null, null, null, null, null);
                    if (c != null) {
                        int totalCount = c.getCount();
                        AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{-30, -20});
                        AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{});
                        // past 50 rows, drop the first row
                        if (totalCount > 50) {
                            String deleteKey = "";
                            // If no row can be read, deleteKey stays empty and the statement is
                            // skipped.
                            if (c.moveToNext()) {
                                deleteKey = c.getString(c.getColumnIndex(KEY_COLUMN));
                            }
                            if (!TextUtils.isEmpty(deleteKey)) {
                                db.execSQL(AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{deleteKey});
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs the single statement built by xorDecode when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        byte[] sql = {};
        byte[] key = {113, -42};
        db.execSQL(xorDecode(sql, key));
    }

    /**
     * Logs the old and new version numbers through SessionTracker, then runs onCreate's statement
     * again on the existing database without removing anything first.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        SessionTracker.getInstance().logEvent(xorDecode(new byte[]{},new byte[]{-37,31}) + oldV + xorDecode(new byte[]{},new byte[]{82,-111}) + newV);
        onCreate(sqLiteDatabase);
    }
}
