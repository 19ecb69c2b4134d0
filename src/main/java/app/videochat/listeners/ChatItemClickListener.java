/*
 * Handles the chat tab pager. A page change stores the page index as the fragment's content type,
 * and a tap on a progress item either applies a tone curve to the live room or queues that item's
 * download.
 */
package app.videochat.listeners;

import android.view.View;

import app.ui.tabs.ProgressItemView;
import app.ui.tabs.TabbedPagerFragment;
import app.common.utils.DownloadItem;
import app.common.utils.LiveRoomManager;
import app.download2.DownloadInfo;
import app.download2.DownloadManager2;
import app.text.UiHelper;

import com.lorvavan.videochat.fragment.VideoChatFragment;

import java.nio.charset.StandardCharsets;

public class ChatItemClickListener implements TabbedPagerFragment.ItemListener {
  private final VideoChatFragment fragment;

  public ChatItemClickListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageSelected(int position) {
    fragment.contentType = position;
  }

  @Override
  public boolean onItemClick(View view, DownloadItem downloadItem, int position) {
    // Taps on anything other than a progress item are reported as handled, with no action.
    if (view != null && view instanceof ProgressItemView) {
      // The item at position 0 clears the tone curve by passing nulls, whatever its status.
      if (position == 0) {
        LiveRoomManager.getInstance().applyToneCurve(null, null);
        return true;
      }
      ProgressItemView itemView = (ProgressItemView) view;
      byte status = itemView.getStatus();
      // For status 1 or 5, the path is the manager's local folder for the URL followed by the
      // item's file name.
      if (1 == status || 5 == status) {
        // decode the obfuscated constant in place
        byte[] encoded = {-120, 92, -126, 65, -117, 71, -67, 71, -115};
        byte[] key = {-18, 53};
        // The two-byte key repeats across the nine bytes, so keyIndex runs 0,1,0,1 and resets each
        // time it reaches 2.
        for (int index = 0, keyIndex = 0; index < 9; index++, keyIndex++) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          encoded[index] ^= key[keyIndex];
        }
        String localPath = UiHelper.newBuilderFrom(DownloadManager2.DownloadManagerHolder.INSTANCE.getLocalPath(downloadItem.url, new String(encoded, StandardCharsets.UTF_8), false)).append(downloadItem.fileName).toString();
        LiveRoomManager.getInstance().applyToneCurve(localPath, downloadItem);
        return true;
      } else if ((3 == status || 2 == status) && downloadItem != null) {
        DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(downloadItem.url);
        // decode the obfuscated constant in place
        byte[] encoded = {-14, 20, -8, 9, -15, 15, -57, 15, -9};
        byte[] key = {-108, 125};
        for (int index = 0, keyIndex = 0; index < 9; index++, keyIndex++) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          encoded[index] ^= key[keyIndex];
        }
        builder.type = new String(encoded, StandardCharsets.UTF_8);
        builder.unzip = true;
        builder.delZip = true;
        builder.bqmeFlag = false;
        builder.extStorage = false;
        builder.priority = 2;
        DownloadInfo downloadInfo = new DownloadInfo(builder);
        fragment.pendingVideoUrl = downloadInfo.downloadUrl;
        DownloadManager2.DownloadManagerHolder.INSTANCE.enqueue(downloadInfo, fragment);
        // The row shows status 4 at once. This branch and every other status return false.
        itemView.setStatus((byte) 4);
      }
      return false;
    }
    return true;
  }
}
