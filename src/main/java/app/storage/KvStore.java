/*
 * Wraps an MMKV instance behind a small SharedPreferences-style API. It also moves existing
 * SharedPreferences data into MMKV the first time a named store is opened. create and
 * createMultiProcess open the MMKV store by name. When a context is given and no import time is
 * recorded, they run migrate against the SharedPreferences file of the same name. A positive
 * last_import_time in the MMKV store marks migration as done.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppGlobals;

import com.tencent.mmkv.MMKV;

public class KvStore {
    public static final int DEFAULT_FLAG = 0;
    public MMKV store;

    public KvStore(MMKV store) {
        this.store = store;
    }

    /**
     * Any timestamp above 0 counts as migrated; the default of -1 means it never happened.
     */
    public static boolean hasMigrated(MMKV mmkv) {
        return mmkv.decodeLong("last_import_time", -1L) > 0;
    }

    public static void migrate(MMKV mmkv, SharedPreferences sp, String name) {
        int size = sp.getAll() == null ? 0 : sp.getAll().size();
        // A null or empty preferences file has nothing to import, so it is marked migrated at
        // once.
        if (size == 0) {
            mmkv.encode("last_import_time", System.currentTimeMillis());
            return;
        }
        int result = mmkv.importFromSharedPreferences(sp);
        // The old file is cleared and migration is marked only when the import count matches the
        // file size. For example, 10 entries with 9 imported leaves both the file and the missing
        // marker, so the next open tries again.
        if (result > 0 && size == result) {
            sp.edit().clear().apply();
            mmkv.encode("last_import_time", System.currentTimeMillis());
        }
        // Any mismatch, including 0 imported out of a non-empty file, is logged and recorded with
        // both counts.
        if (size != result) {
            AppGlobals.logDebug("b SharedPreferences 迁移失败, name=" + name);
            AppGlobals.recordStat(3000, 0, "name=" + name + ", old size=" + size + ", import size=" + result);
        }
    }

    public static KvStore create(Context context, String name) {
        MMKV store = MMKV.mmkvWithID(name);
        if (context != null && !hasMigrated(store)) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            migrate(store, sharedPreferences, name);
        }
        return new KvStore(store);
    }

    public static KvStore createMultiProcess(Context context, String name) {
        // 2 is MMKV's multi-process mode, and 4 is Context.MODE_MULTI_PROCESS for the old file, so
        // this variant works across processes.
        MMKV store = MMKV.mmkvWithID(name, 2);
        if (context != null && !hasMigrated(store)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 4);
            migrate(store, sharedPreferences, name);
        }
        return new KvStore(store);
    }

    /**
     * No migration is attempted for the default store.
     */
    public static KvStore createDefault() {
        MMKV store = MMKV.defaultMMKV();
        return new KvStore(store);
    }

    public SharedPreferences.Editor edit() {
        return this.store.edit();
    }

    /**
     * The getters pass the caller's default straight to MMKV, which returns it when the key is
     * absent.
     */
    public long getLong(String key, long defValue) {
        return this.store.decodeLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.store.decodeBool(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.store.decodeString(key, defValue);
    }
}
