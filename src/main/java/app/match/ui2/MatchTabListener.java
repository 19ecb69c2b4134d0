package app.match.ui2;

import android.view.View;

import app.common.utils.DownloadItem;
import app.common.utils.LiveRoomManager;
import app.download2.DownloadInfo;
import app.download2.DownloadManager2;
import app.home3.VideoMatchFragment;
import app.text.UiHelper;
import app.ui.tabs.ProgressItemView;
import app.ui.tabs.TabbedPagerFragment;

import codec.DecoderHolder;

/**
 * The filter tabs of the match page, as the capture page's TabListener: the first item clears the
 * tone curve, a downloaded item is applied, one not yet downloaded starts its download (the match
 * page hears its progress); the selected tab is kept as the page's mode.
 */
public class MatchTabListener implements TabbedPagerFragment.ItemListener {
    public final VideoMatchFragment owner;

    public MatchTabListener(VideoMatchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemClick(View view, DownloadItem downloadItem, int position) {
        if (!(view instanceof ProgressItemView)) {
            return true;
        }
        if (position == 0) {
            LiveRoomManager.getInstance().applyToneCurve(null, null);
            return true;
        }
        ProgressItemView itemView = (ProgressItemView) view;
        byte status = itemView.getStatus();
        String folder = DecoderHolder.decode(new byte[]{}, new byte[]{});
        if (status == 1 || status == 5) {
            String filePath = UiHelper.newBuilderFrom(DownloadManager2.DownloadManagerHolder.INSTANCE
                    .getLocalPath(downloadItem.url, folder, false)).append(downloadItem.fileName).toString();
            LiveRoomManager.getInstance().applyToneCurve(filePath, downloadItem);
            return true;
        }
        if ((status == 3 || status == 2) && downloadItem != null) {
            DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(downloadItem.url);
            builder.type = folder;
            builder.unzip = true;
            builder.delZip = true;
            builder.bqmeFlag = false;
            builder.extStorage = false;
            builder.priority = 2;
            DownloadManager2.DownloadManagerHolder.INSTANCE.enqueue(new DownloadInfo(builder), owner);
            itemView.setStatus((byte) 4);
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        owner.mode = position;
    }
}
