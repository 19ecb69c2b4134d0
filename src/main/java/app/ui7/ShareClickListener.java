/*
 * Clears cached and downloaded files when clicked. It shows a tip and builds a list of directory
 * paths from CacheManager's directories and from directories resolved by the download manager. It
 * then clears the download manager's local path record, schedules web view cleanup, and hands the
 * list to a FileDeleteTask on the IO handler. When the task reports back, the tip is dismissed and
 * a toast is shown through the settings activity's handler.
 */
package app.ui7;

import android.content.Context;
import android.view.View;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.cleanup.WebViewHelper;
import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.download2.DownloadManager2;
import app.exec.ThreadPools;
import app.live.config.ThreadHandlers;
import app.live.config.ToastUtils;
import app.config8.MainApplication;
import app.chat.report.ViewHelper;
import app.util3.CacheManager;
import app.util3.FileDeleteTask;

public class ShareClickListener implements View.OnClickListener {
    public final SettingsActivity owner;

    public ShareClickListener(SettingsActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.showTip();
        StringDecoder stringDecoder = DecoderHolder.decoder;
        stringDecoder.decode(new byte[]{}, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        // This one CacheManager supplies every base directory and is also passed to the delete
        // task.
        final CacheManager cacheInfo = new CacheManager();
        // The result code and object are ignored, so the same toast follows any outcome; the tip
        // shown at the start is dismissed here.
        EventCallback eventCallback = new EventCallback() {
            @Override
            public void onEvent(int resultCode, Object result) {
                owner.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.dismissTipDialog();
                        ToastUtils.showToastRes(MainApplication.instance, R.string.gj, 0);
                    }
                });
            }
        };
        // Each entry is a base directory with a decoded string appended. filesDir is used for
        // three entries and externalDir for three, each with its own decoded part.
        String filesPath = ViewHelper.INSTANCE.appendDecoded(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(cacheInfo.filesDir));
        String externalPath = ViewHelper.INSTANCE.appendDecoded(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(cacheInfo.externalDir));
        ArrayList<String> interceptKeys = new ArrayList<>();
        interceptKeys.add(externalPath);
        interceptKeys.add(filesPath);
        String cachePath = ViewHelper.INSTANCE.appendDecoded(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(cacheInfo.cacheDir));
        interceptKeys.add(cacheInfo.externalCacheDir + stringDecoder.decode(new byte[]{}, new byte[]{}));
        interceptKeys.add(cachePath);
        String secondFilesPath = ViewHelper.INSTANCE.appendDecoded(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(cacheInfo.filesDir));
        interceptKeys.add(cacheInfo.externalDir + stringDecoder.decode(new byte[]{}, new byte[]{}));
        interceptKeys.add(secondFilesPath);
        String thirdFilesPath = ViewHelper.INSTANCE.appendDecoded(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(cacheInfo.filesDir));
        String secondExternalPath = ViewHelper.INSTANCE.appendDecoded(stringDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(cacheInfo.externalDir));
        interceptKeys.add(thirdFilesPath);
        interceptKeys.add(secondExternalPath);
        Context context = DownloadManager2.appContext;
        DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
        // Each decoded name is resolved twice, once with false and once with true, giving two list
        // entries per name.
        String downloadPath = downloadManager.ensureDirectory(stringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String downloadExternalPath = downloadManager.ensureDirectory(stringDecoder.decode(new byte[]{}, new byte[]{}), true);
        interceptKeys.add(downloadPath);
        interceptKeys.add(downloadExternalPath);
        String otherDownloadPath = downloadManager.ensureDirectory(stringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String otherDownloadExternalPath = downloadManager.ensureDirectory(stringDecoder.decode(new byte[]{}, new byte[]{}), true);
        interceptKeys.add(otherDownloadPath);
        interceptKeys.add(otherDownloadExternalPath);

        // Cleared on the click thread before the deletion is even posted, so the record is empty
        // while files are still being removed.
        downloadManager.localPaths.clear();
        // Web view cleanup runs on the cached thread pool, apart from the file deletion posted
        // below.
        WebViewHelper.scheduleCleanup(ThreadPools.cachedExecutor, true);

        if (interceptKeys.size() != 0) {
            // Deletion runs on the IO handler, off the click thread; the callback is the only way
            // its result returns to the UI.
            ThreadHandlers.getIoHandler().post(new FileDeleteTask(cacheInfo, interceptKeys, eventCallback));
        }
        stringDecoder.decode(new byte[]{}, new byte[]{});
        stringDecoder.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
    }
}
