/*
 * Turns an item descriptor into a download job and queues it on the download manager's worker
 * handler. The summary goes to the builder, and the title becomes the job id. Items with zero
 * width, an empty summary or a width other than 6600 or 6700 are dropped without a job being
 * queued.
 */
package tasks2;

import android.os.Handler;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import app.download2.DownloadInfo;
import app.download2.DownloadManager2;
import app.model6.ItemInfo;

public class MessageDispatcher {

    public static void dispatchMessage(ItemInfo msg) {
        // Returns before anything is built; a zero width would also fail the width check below.
        if (msg.width == 0 || TextUtils.isEmpty(msg.summary)) {
            return;
        }
        DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(msg.summary);
        builder.id = msg.title;
        // Sets the unzip and delete-archive flags and priority 1 on the builder before the job is
        // built.
        builder.unzip = true;
        builder.delZip = true;
        builder.priority = 1;
        DownloadInfo downloadInfo = new DownloadInfo(builder);
        int theme= msg.width;
        // A width of 6600 gets a type and may be queued, while a width of 100 returns here without
        // queuing.
        if (theme == 6600 || theme == 6700) {
            // 异或解码字符串
            byte[] data = {-24, -32, -17, -1, -21, -63, -4, -15};
            byte[] key = {-114, -110};
            int index = 0;
            int keyIndex = 0;
            while (index < 8) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                // Rolling XOR with a two-byte key; the decoded text becomes the job type.
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            downloadInfo.type = new String(data, StandardCharsets.UTF_8);
        } else {
            return;
        }
        downloadInfo.bqmeFlag = false;
        // The job is queued as message 1 only when a URL is present, the handler exists and the
        // worker thread is alive; otherwise it is dropped silently.
        if (!TextUtils.isEmpty(downloadInfo.downloadUrl) && DownloadManager2.handler != null && DownloadManager2.workerThread.isAlive()) {
            Handler handler = DownloadManager2.handler;
            handler.sendMessage(handler.obtainMessage(1, downloadInfo));
        }
    }

}
