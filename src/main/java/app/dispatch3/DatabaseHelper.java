package app.dispatch3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.session4.SessionManager;
import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's message database: one file per account, opened for the session's account, released on
 * logout and refreshed after a login. Its tables are made by the clients that use it (AbstractDbClient's); this
 * helper keeps the names of the tables that the file holds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    public static boolean initialized = false;
    public static DatabaseHelper instance;

    public final List<String> tableNames = new ArrayList<>();
    public final String accountId;

    public DatabaseHelper(Context context, String accountId) {
        super(context, DecoderHolder.decode(new byte[]{}, new byte[]{}) + accountId, null, VERSION);
        this.accountId = accountId;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        String accountId = SessionManager.instance.getSessionId();
        if (accountId == null) {
            accountId = "";
        }
        if (instance == null || !instance.accountId.equals(accountId)) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseHelper(context.getApplicationContext(), accountId);
            initialized = true;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        readTableNames(db);
    }

    /** Reads again which tables the current account's file holds. */
    public synchronized void refreshCaches() {
        readTableNames(getWritableDatabase());
    }

    /** Closes the file and forgets it, so that the next account opens its own. */
    public void release() {
        synchronized (DatabaseHelper.class) {
            close();
            tableNames.clear();
            if (instance == this) {
                instance = null;
                initialized = false;
            }
        }
    }

    private synchronized void readTableNames(SQLiteDatabase db) {
        tableNames.clear();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                tableNames.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }
}
