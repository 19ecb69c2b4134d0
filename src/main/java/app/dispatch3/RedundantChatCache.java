/*
 * Keeps a list of chat ids whose stored history may need pruning, mirrored in preferences as one
 * separator-joined string. The singleton's constructor loads that string. addChatId records new
 * ids and forces a check once 200 are held. checkRedundantChats trims the overall cache when a
 * flag is set, then prunes each listed chat and drops ids that are kicked, small or pruned. List
 * changes run under a lock on chatIds, and the saved string is updated after each change.
 */
package app.dispatch3;

import android.text.TextUtils;

import app.cache4.MessageCache;
import app.cache4.RecordDatabase;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.session4.RoomBean;
import app.text.CommonHelper;
import app.text.UiHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RedundantChatCache {
    /**
     * Static flag mirrored in prefs as db_redun_check_flag; if either copy is true, the next check
     * trims the overall record cache.
     */
    public static boolean checkFlag = false;
    public static volatile RedundantChatCache instance = null;
    public final ArrayList<String> chatIds = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to threads
     * that skip the lock.
     */
    public static RedundantChatCache getInstance() {
        if (instance == null) {
            synchronized (RedundantChatCache.class) {
                if (instance == null) {
                    instance = new RedundantChatCache();
                }
            }
        }
        return instance;
    }

    public RedundantChatCache() {
        String string = PrefsStore.getInstance(AppGlobals.application).getString("db_redun_chater_ids", "");
        // The loop runs once, XORing the single stored byte with the first key byte. The result,
        // read as UTF-8, is the separator the stored list is split on, so it must match the
        // separator used when the list is saved.
        if (!TextUtils.isEmpty(string)) {
            // separator is stored XOR-encoded
            byte[] separator = {52};
            byte[] key = {24, -49};
            int index = 0;
            int keyIndex = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                separator[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            for (String chatId : string.split(new String(separator, charset))) {
                this.chatIds.add(chatId);
            }
        }
        checkFlag = PrefsStore.getInstance(AppGlobals.application).getBoolean("db_redun_check_flag", false);
    }

    /**
     * Ids with a kicked status code are ignored. A duplicate is not added again, but the size
     * check still runs, so a repeated id with 200 or more entries held also triggers an
     * unthrottled check.
     */
    public void addChatId(String chatId, int statusCode) {
        if (!RoomBean.isKickedCode(statusCode)) {
            synchronized (this.chatIds) {
                if (!this.chatIds.contains(chatId)) {
                    this.chatIds.add(chatId);
                    appendChatIdToPrefs(chatId);
                }
                if (this.chatIds.size() >= 200) {
                    checkRedundantChats(false);
                }
            }
        }
    }

    /**
     * When nothing is stored yet, the id is saved alone, so the string never starts with a
     * separator; otherwise the separator and the id are appended to the stored text.
     */
    public final void appendChatIdToPrefs(String chatId) {
        String string = PrefsStore.getInstance(AppGlobals.application).getString("db_redun_chater_ids", "");
        if (!TextUtils.isEmpty(string)) {
            StringBuilder builder = UiHelper.newBuilderFrom(string);
            // separator is stored XOR-encoded
            byte[] separator = {-67};
            byte[] key = {-111, -116};
            int index = 0;
            int keyIndex = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                separator[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            chatId = CommonHelper.concatStrings(builder.append(new String(separator, charset)).toString(), chatId);
        }
        saveChatIdsToPrefs(chatId);
    }

    public void checkRedundantChats(boolean throttle) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckTime = PrefsStore.getInstance(AppGlobals.application).getLong("db_redun_check_time", 0L);
        // With throttle set, a check runs at most once per 86,400,000 ms (24 hours), and the
        // missing-time default of 0 lets the first throttled call through. Without throttle, the
        // check always runs.
        if (!throttle || currentTimeMillis - lastCheckTime >= 86400000L) {
            if (checkFlag || PrefsStore.getInstance(AppGlobals.application).getBoolean("db_redun_check_flag", false)) {
                int countRecords = MessageCache.getInstance().countRecords();
                // Trimming needs at least 1000 records, and the flag is cleared only after a trim,
                // so below that count it stays set for later checks.
                if (countRecords >= 1000) {
                    MessageCache.getInstance().trimOverflow(countRecords);
                    setCheckFlag(false);
                }
            }
            synchronized (this.chatIds) {
                if (!this.chatIds.isEmpty()) {
                    // Each returned task leaves the list when its chat is kicked, holds fewer than
                    // 1000 records, or is pruned successfully. A failed prune keeps the id for the
                    // next check, and ids the query does not return stay listed.
                    for (TaskInfo taskInfo : MessageCache.getInstance().queryRecords(this.chatIds, -1, false, -1, -1)) {
                        if (RoomBean.isKickedCode(taskInfo.statusCode)) {
                            this.chatIds.remove(taskInfo.taskId);
                        } else {
                            int countByKey = RecordDatabase.getInstance().countByKey(taskInfo.taskId);
                            if (countByKey < 1000) {
                                this.chatIds.remove(taskInfo.taskId);
                            } else if (RecordDatabase.getInstance().pruneItems(countByKey, taskInfo.taskId)) {
                                this.chatIds.remove(taskInfo.taskId);
                            }
                        }
                    }
                    if (!this.chatIds.isEmpty()) {
                        // separator is stored XOR-encoded
                        byte[] separator = {101};
                        byte[] key = {73, 26};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            separator[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // Rewrites the whole stored list from memory, or stores an empty string
                        // once every id is gone.
                        saveChatIdsToPrefs(TextUtils.join(new String(separator, charset), this.chatIds));
                    } else {
                        saveChatIdsToPrefs("");
                    }
                }
            }
            // The check time is recorded on every run, throttled or not, so an unthrottled run
            // also restarts the 24-hour window.
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
            prefs.editor.putLong("db_redun_check_time", currentTimeMillis);
            prefs.cacheValue("db_redun_check_time", currentTimeMillis);
        }
    }

    /**
     * Stages the string on the store's shared editor and updates the store's cached copy.
     */
    public final void saveChatIdsToPrefs(String chatIds) {
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
        prefs.editor.putString("db_redun_chater_ids", chatIds);
        prefs.cacheValue("db_redun_chater_ids", chatIds);
    }

    public void setCheckFlag(boolean enabled) {
        checkFlag = enabled;
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
        UiHelper.putBooleanAndSave(prefs.editor, "db_redun_check_flag", enabled, enabled, prefs, "db_redun_check_flag");
    }
}
