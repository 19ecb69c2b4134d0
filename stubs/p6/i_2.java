/* Stand-in for a piece of Firebase Analytics' internal upload service (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's upload-callback role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package p6;

import android.database.sqlite.SQLiteDatabase;
import java.util.List;

/** The upload queue's database. */
public class i_2 {
    public Object m = new h4_2();
    public SQLiteDatabase database;

    public SQLiteDatabase D() {
        return database;
    }

    public void R() {
        database.beginTransaction();
    }

    public void o() {
        database.setTransactionSuccessful();
    }

    public void T() {
        database.endTransaction();
    }

    public void i() {
    }

    public void j() {
    }

    /** Marks the given queue rows for a later retry. */
    public void U(List<Long> ids) {
    }
}
