package app.cleanup;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.Executor;

import app.context.AppGlobals;

/**
 * Helpers of the app's web views: calling a page's script function with a JSON argument, the cache key of a
 * page's url, the web data folder of the app's other processes, and the cleanup of the web view cache.
 */
public class WebViewHelper {

    private static boolean dataDirectorySet;

    /**
     * Before the first web view of a process other than the main one, gives it its own web data folder (Android
     * allows one process per folder).
     */
    public static synchronized void assertNotMainThread() {
        if (dataDirectorySet || Build.VERSION.SDK_INT < 28) {
            return;
        }
        dataDirectorySet = true;
        String process = Application.getProcessName();
        if (process != null && AppGlobals.getContext() != null
                && !process.equals(AppGlobals.getContext().getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(process.replace(':', '_'));
            } catch (IllegalStateException ignored) {
                // a web view of this process already exists
            }
        }
    }

    /** The url without its query and fragment, as the key of the page's records. */
    public static String sanitizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = Math.min(end, query);
        }
        if (fragment >= 0) {
            end = Math.min(end, fragment);
        }
        return url.substring(0, end);
    }

    private static String call(String function, String data) {
        return function + "(" + (data == null ? "" : JSONObject.quote(data)) + ")";
    }

    /** Calls the page's script function with the JSON text; the callback gets the result. */
    public static void evaluateScript(WebView webView, String function, ValueCallback<String> callback, String data) {
        if (webView == null || TextUtils.isEmpty(function)) {
            return;
        }
        webView.evaluateJavascript(call(function, data), callback);
    }

    public static void loadScript(WebView webView, String function, String data) {
        if (webView == null || TextUtils.isEmpty(function)) {
            return;
        }
        webView.loadUrl("javascript:" + call(function, data));
    }

    /** Deletes the web view's cache files on the executor; with all, its other stored data too. */
    public static void scheduleCleanup(Executor executor, final boolean all) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (AppGlobals.getContext() == null) {
                    return;
                }
                File dataDir = AppGlobals.getContext().getCacheDir().getParentFile();
                delete(new File(AppGlobals.getContext().getCacheDir(), "WebView"));
                if (all && dataDir != null) {
                    delete(new File(dataDir, "app_webview" + File.separator + "Default" + File.separator + "Cache"));
                }
            }
        });
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
