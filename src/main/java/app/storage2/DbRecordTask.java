/*
 * Handles one incoming config. A non-empty String is parsed into a ConfigData. Anything unparsed,
 * including non-String objects, is reported as illegal. A parsed config names a session through
 * its session key, and only a session with a matching count gets a callback. The config's key
 * field is then looked up in the CacheDbHelper table under CacheDbHelper.LOCK. If rows are found,
 * the config goes to submit. Otherwise it goes to the session callback and reportFailure. A
 * successful lookup that finds nothing also removes the config's cache entry.
 */
package app.storage2;

import app.log.FileLogger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import codec.CrashPreferences;

import util.AppUtils;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.report3.AnalyticsUtils;

import app.common.SessionManager;

import app.common.SessionTracker;
import app.common.EncodedStrings;
import app.config7.AppConfig;
import app.context.AppGlobals;
import app.callback2.ResultCallback;
import app.db.CacheDbHelper;
import app.network.params.PushManager;
import app.notify.NotificationHelper;
import config.ConfigData;
import app.worker.AnimWorker;

public class DbRecordTask extends AnimWorker {

    public static final String TAG = decode(new byte[]{}, new byte[]{92, -66});

    public DbRecordTask() {
    }

    @Override
    public void handle(Object object) {
        try {
            if (object == null) {
                return;
            }
            FileLogger.logTagged(TAG, decode(new byte[]{}, new byte[]{-59, -128}) + object);

            String label = AppConfig.LABEL;
            ConfigData configData = null;
            boolean parsedSuccess = false;
            if (object instanceof String) {
                String jsonData = (String) object;
                FileLogger.logTagged(label, decode(new byte[]{}, new byte[]{-101, -53}, 25) + jsonData);

                //String解析成ConfigData
                if (!TextUtils.isEmpty(jsonData)) {
                    configData = new ConfigData();
                    // version is set before loadFromJson, so the parse may overwrite it, and
                    // submit later reads whatever value it ends with.
                    configData.version = 5;
                    parsedSuccess = configData.loadFromJson(jsonData);
                }
            }

            // A partly filled ConfigData from a failed parse is discarded, so only fully loaded
            // configs go on.
            if (!parsedSuccess) {
                configData = null;
            }

            //解析失败时进行错误上报
            if (configData != null) {
                // flags is reset on every accepted config before it is handed to callbacks or
                // reports.
                configData.flags = 0;
                byte[] bytes = {};
                CrashPreferences preferences = AppUtils.crashPreferences;
                preferences.decode(bytes, new byte[]{});
                preferences.decode(new byte[]{}, new byte[]{});
                Objects.toString(configData);
                preferences.decode(new byte[]{}, new byte[]{});
                SessionTracker.getInstance().logEvent(preferences.decode(new byte[]{}, new byte[]{}));

                SessionManager sl = SessionManager.getInstance(AppGlobals.getContext());
                if (null != sl) {
                    // -1 marks an absent session key; the search below needs eventId >= 0, so no
                    // callback is found and handle ends without any report.
                    int eventId = -1;
                    String sessionValue = configData.get(EncodedStrings.sessionKey);
                    if (null != sessionValue) {
                        try {
                            // The value is parsed as a long and then narrowed. For example, "7"
                            // gives 7, while "4294967297" (2^32 + 1) keeps only its low 32 bits
                            // and gives 1.
                            eventId = ((Long) Long.valueOf(sessionValue)).intValue();
                        } catch (Exception e) {
                            // an unparsable value counts as 0
                            eventId = 0;
                        }
                    }

                    ResultCallback callback = null;
                    if (eventId >= 0) {
                        // The first session whose count equals eventId wins, so later duplicates
                        // are never used.
                        for (SessionManager.Session item : sl.sessions) {
                            if (item.count == eventId) {
                                callback = item.event;
                                break;
                            }
                        }
                    }

                    if (null != callback) {
                        SessionTracker.getInstance().logEvent(decode(new byte[]{}, new byte[]{-111, -111}, 25));
                        Context context = AppGlobals.getContext();
                        String tableName = CacheDbHelper.TABLE_NAME;
                        CacheDbHelper cacheDbHelper;
                        // Creates the shared helper lazily under the class lock, so concurrent
                        // calls build at most one instance.
                        synchronized (CacheDbHelper.class) {
                            if (CacheDbHelper.instance == null && context != null) {
                                CacheDbHelper.instance = new CacheDbHelper(context);
                            }
                            cacheDbHelper = CacheDbHelper.instance;
                        }

                        String value = null;
                        // When this field is empty, no query runs and list stays null, so handling
                        // falls through to the callback and failure branch.
                        String result = configData.get(decode(new byte[]{}, new byte[]{-113, -91}, 6));
                        if (!TextUtils.isEmpty(result)) {
                            value = result;
                        }

                        List<ConfigData> list = null;
                        if (!TextUtils.isEmpty(value)) {
                            // Holding LOCK makes the read and any following removeEntry one step
                            // against other users of the same lock.
                            synchronized (CacheDbHelper.LOCK) {
                                SQLiteDatabase db = null;
                                Cursor cursor = null;

                                try {
                                    // An exception from opening the database is swallowed, leaving
                                    // db null. No query runs, list stays null and the entry is
                                    // left in place.
                                    db = cacheDbHelper.getReadableDatabase();
                                } catch (Exception ex) {
                                }
                                if (null == db) {
                                    if (db != null) {
                                        db.close();
                                    }
                                } else {
                                    boolean failed = false;
                                    try {
                                        // Selects only the value column, with the config's key
                                        // field bound as the selection argument.
                                        cursor = db.query(CacheDbHelper.TABLE_NAME,
                                                new String[]{CacheDbHelper.VALUE_COLUMN},
                                                decode(new byte[]{}, new byte[]{-118, -7}, 11),
                                                new String[]{value},
                                                null,
                                                null,
                                                null);

                                        if (null != cursor) {
                                            list = new ArrayList<>();
                                            while (cursor.moveToNext()) {
                                                byte[] blob = cursor.getBlob(0); //获取第一列的值,第一列的索引从0开始
                                                if (null != blob && blob.length > 0) {
                                                    // Decoded with the platform default charset; empty
                                                    // or null blobs are skipped.
                                                    String str = new String(blob);
                                                    ConfigData realtimeGrade = new ConfigData();
                                                    // The parse result is not checked, so every
                                                    // non-empty blob adds one entry to list.
                                                    realtimeGrade.loadFromJson(str);
                                                    list.add(realtimeGrade);
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // a failed query or read yields no result
                                        list = null;
                                        failed = true;
                                    } finally {
                                        // Both resources are closed whether the query succeeded or
                                        // threw.
                                        if (db != null) {
                                            db.close();
                                        }

                                        if (null != cursor) {
                                            cursor.close();
                                        }
                                    }

                                    // Only a lookup that ran cleanly and found no usable rows
                                    // removes the entry for this config.
                                    if (!failed && (list == null || list.size() == 0)) {
                                        cacheDbHelper.removeEntry(configData);
                                    }
                                }
                            }
                        }

                        // For example, two non-empty rows give a list of size 2 and the config is
                        // submitted. A failed read, an empty key field or zero usable rows send it
                        // to the session callback and reportFailure.
                        if (null != list && list.size() > 0) {
                            SessionTracker.getInstance().logEvent(decode(new byte[]{}, new byte[]{-104, -7}, 21) + list.toString());
                            submit(configData);
                        } else {
                            callback.onResult(configData);
                            reportFailure(configData);
                        }
                    }
                }
            } else {
                AnalyticsUtils.reportPushIllegal(20, decode(new byte[]{}, new byte[]{88, -40}));
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Logs the config as a push event, with its push id and current version, through
     * NotificationHelper.
     */
    public void submit(ConfigData configData) {
        String pushId = configData.get(EncodedStrings.pushIdKey);
        int configVersion = configData.version;
        String source = decode(new byte[]{}, new byte[]{-32, 23}, 23);

        NotificationHelper.logPushEvent(
                pushId,
                -1,
                configVersion,
                configData,
                1,
                source);
    }

    /**
     * Sends result code 1 for the config, with an empty message, through the PushManager
     * singleton.
     */
    public void reportFailure(ConfigData configData) {
        PushManager.SingletonHolder.INSTANCE.sendPushResult(
                1,
                configData,
                0,
                "");
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    /**
     * XORs the first length bytes of data in place, cycling the key index back to zero, and
     * returns them as UTF-8.
     */
    private static String decode(byte[] data, byte[] key, int length) {
        int k = 0;
        for (int i = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
