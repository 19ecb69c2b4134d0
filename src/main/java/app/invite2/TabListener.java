/*
 * Handles item clicks in a tabbed picker on the capture page by applying or downloading tone-curve
 * assets. Position 0 clears the tone curve. Other positions act on the ProgressItemView's status:
 * 1 and 5 apply the curve from the item's file under the download manager's local path. Statuses 2
 * and 3 enqueue a download that is unzipped, with the activity as listener, and record its URL.
 * Page selection stores the index in pendingState.
 */
package app.invite2;

import android.view.View;

import app.common.utils.DownloadItem;
import app.common.utils.LiveRoomManager;
import app.download2.DownloadInfo;
import app.download2.DownloadManager2;
import app.feed.VideoCaptureActivity;
import app.text.UiHelper;
import app.ui.tabs.ProgressItemView;
import app.ui.tabs.TabbedPagerFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TabListener implements TabbedPagerFragment.ItemListener {
    public final VideoCaptureActivity owner;

    public TabListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override // app.ui.tabs.TabbedPagerFragment.ItemListener
    public boolean onItemClick(View view, DownloadItem downloadItem, int i) {
        // Any other view, including null, falls through to return true without acting.
        if (view != null && (view instanceof ProgressItemView)) {
            if (i == 0) {
                LiveRoomManager.getInstance().applyToneCurve(null, null);
            } else {
                ProgressItemView itemView = (ProgressItemView) view;
                switch (itemView.getStatus()) {
                    // Statuses 1 and 5 leave the switch and reach the apply step below;
                    // downloadItem must be non-null there, since its url and fileName are read
                    // without a check.
                    case 1:
                    case 5:
                        break;
                    case 3:
                    case 2:
                        if (downloadItem != null) {
                            // The download is built from the item's URL, unzipped with the zip
                            // deleted afterwards, kept off external storage, and given priority 2.
                            DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(downloadItem.url);
                            // XOR-decode the folder name bytes
                            byte[] nameBytes = {};
                            byte[] keyBytes = {76, 28};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < nameBytes.length) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                // Each byte is XOR-ed with the key byte at the same position, the
                                // key cycling after two bytes, and the result names the download
                                // type.
                                nameBytes[index] ^= keyBytes[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            builder.type = new String(nameBytes, charset);
                            builder.unzip = true;
                            builder.delZip = true;
                            builder.bqmeFlag = false;
                            builder.extStorage = false;
                            builder.priority = 2;
                            DownloadInfo info = new DownloadInfo(builder);

                            // pendingTaskId keeps the URL of the download just enqueued, and the
                            // item is then marked with status 4.
                            this.owner.pendingTaskId = info.downloadUrl;
                            DownloadManager2.DownloadManagerHolder.INSTANCE.enqueue(info, this.owner);
                            itemView.setStatus((byte) 4);
                        }
                    // Statuses 2 and 3 run on into this default without a break, so they return
                    // false just like any unlisted status.
                    default:
                        return false;
                }
                DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
                String url = downloadItem.url;
                // XOR-decode the folder name bytes
                byte[] nameBytes = {};
                byte[] keyBytes = {1, -70};
                int index = 0;
                int keyIndex = 0;
                while (index < nameBytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    nameBytes[index] ^= keyBytes[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The curve file path is the manager's local path for the URL and folder name with
                // the item's file name appended.
                String filePath = UiHelper.newBuilderFrom(manager.getLocalPath(url, new String(nameBytes, charset), false)).append(downloadItem.fileName).toString();
                LiveRoomManager.getInstance().applyToneCurve(filePath, downloadItem);
            }
        }
        return true;
    }

    @Override // app.ui.tabs.TabbedPagerFragment.ItemListener
    public void onPageSelected(int i) {
        // Only the page index is stored; nothing else reacts to page changes here.
        this.owner.pendingState = i;
    }
}
