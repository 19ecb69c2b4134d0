/*
 * Serves as the base for a gift playback task. It holds the gift page info, the resource location,
 * the image task list and the animator client, and it tracks a finished flag. It can also convert
 * itself into a VVGiftInfo for the player. In the shown code, subclasses fill tasks and
 * ImageTaskListener sets the flag.
 */
package ralmeno;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.selrilio.anim.video.VVGiftAnimatorClient;
import com.galvatix.selrilio.anim.video.bean.VVGiftInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.download2.DownloadManager2;
import app.data.PageInfo;
import util.log.Logger2;

public abstract class SelriLioTask {
    public PageInfo giftInfo;
    public String resourceKey;
    public String resourceName;
    public String resourceUrl;
    public String resourcePath;
    public List<ImageTask> tasks;
    public VVGiftAnimatorClient animatorClient;
    /**
     * Defaults to the runtime subclass's simple name, so each subclass logs under its own name.
     */
    public String logTag = getClass().getSimpleName();
    public boolean finished = false;
    public int count = 0;

    /**
     * Stores the flag, then logs a fixed message followed by its value.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
        byte[] bs = {-9, 118, -26, 105, -25, 116, -95, 99, -18, 110, -25, 105, -26, 70, -24, 110, -24, 115, -23, 32,
                -14, 104, -18, 119, -46, 116, -32, 116, -28, 32, -68, 32};
        byte[] bs1 = {-127, 0};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= bs1.length) {
                k = 0;
            }
            bs[i] ^= bs1[k];
        }
        Logger2.logMessage(logTag,
                new StringBuilder().append(new String(bs, StandardCharsets.UTF_8)).append(finished).toString(),
                false);
    }

    public VVGiftInfo toGiftInfo() {
        VVGiftInfo giftInfo = new VVGiftInfo();
        // this.giftInfo must be non-null, because its kind and its string form are read below.
        giftInfo.pageInfo = this.giftInfo;
        giftInfo.resourceKey = resourceKey;
        giftInfo.resourceName = resourceName;
        giftInfo.resourceUrl = resourceUrl;
        giftInfo.resourcePath = resourcePath;
        // The same list object is passed, not a copy.
        giftInfo.tasks = tasks;
        // Kind 67000 selects SOFT decoding; every other kind uses HARD decoding.
        giftInfo.decodeType = this.giftInfo.kind != 67000 ? VVGiftInfo.DecodeType.HARD : VVGiftInfo.DecodeType.SOFT;
        giftInfo.giftDescription = this.giftInfo.toString();
        return giftInfo;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    public static class LookupHelper {
        /**
         * Asks the download manager singleton for the local path of a URL under a fixed category
         * string, with the final flag false.
         */
        public static String lookup(String url) {
            Context context = DownloadManager2.appContext;
            DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
            byte[] bs = {38, -33, 33, -64, 37, -2, 50, -50};
            byte[] bs1 = {64, -83};
            for (int i = 0, k = 0; i < bs.length; i++, k++) {
                if (k >= bs1.length) {
                    k = 0;
                }
                bs[i] ^= bs1[k];
            }
            return manager.getLocalPath(url, new String(bs, StandardCharsets.UTF_8), false);
        }
    }
}
