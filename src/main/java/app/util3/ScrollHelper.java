/*
 * Reads and writes integer and boolean settings through the app's PrefsStore. The first time a key
 * is missing locally, it takes an int from a KvStore and stores it. It also tells whether a
 * RecyclerView is close to the end of its content.
 */
package app.util3;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.live.config.ConfigHolder;
import app.storage.KvStore;
import app.text.UiHelper;
import app.bridge.ViewUtils;

@Deprecated
public class ScrollHelper implements ConfigHolder {

    public static ScrollHelper instance;
    public static long timestamp;

    /**
     * 保存布尔值
     */

    public static void recordBoolean(String string, boolean bl) {
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
        SharedPreferences.Editor editor = prefsStore.editor;
        UiHelper.putBooleanAndSave(editor, string, bl, bl, prefsStore, string);
    }

    /**
     * 保存整型值
     */

    public static void recordInt(String string, int param) {
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
        SharedPreferences.Editor editor = prefsStore.editor;
        ViewUtils.putIntAndNotify(editor, string, param, param, prefsStore, string);
    }

    /**
     * 读取整型值，本地没有时从配置读取并保存
     */

    public static int readInt(KvStore kvStore, String string, int ndef) {
        // No store means the given default is returned, and nothing is saved.
        if (kvStore == null) {
            return ndef;
        }
        // Only the first read of a key takes the config value; once it is saved, later calls
        // return the local copy even if the config changes.
        if (!PrefsStore.getInstance(AppGlobals.application).containsKey(string)) {
            int config = kvStore.store.getInt(string, ndef);
            ScrollHelper.recordInt(string, config);
            return config;
        }
        int value = PrefsStore.getInstance(AppGlobals.application).getInt(string, ndef);
        return value;
    }

    /**
     * 剩余可滚动距离不超过两屏时返回 true
     */
    public static boolean isNearEnd(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        System.currentTimeMillis();
        int n = recyclerView.computeVerticalScrollRange();
        System.currentTimeMillis();
        int n2 = recyclerView.computeVerticalScrollOffset();
        System.currentTimeMillis();
        int n3 = recyclerView.computeVerticalScrollExtent();
        System.currentTimeMillis();
        // True when the distance left, range minus offset, is at most two visible heights: range
        // 5000, offset 3000 and extent 1000 give 2000 ≤ 2000, so true.
        return n - n2 <= n3 * 2;
    }
}
