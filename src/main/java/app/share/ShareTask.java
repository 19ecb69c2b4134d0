/*
 * Runnable that finishes a share once its URL is known. Unless the channel manager has been
 * destroyed, it stores the URL on the share data. It then reports the data and the direct-share
 * flag to a result listener and calls the manager's share handler.
 */
package app.share;

import com.lorvavan.audio.share.ShareData;

import app.share.callback.ShareResultForwarder;
import app.share2.ShareHandler;

public class ShareTask implements Runnable {
    public final ShareContext shareContext;
    public final String shareUrl;

    public ShareTask(ShareContext shareContext, String shareUrl) {
        this.shareContext = shareContext;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        // Stops here if the manager was destroyed before the task ran, so no URL is set and
        // nothing is shared.
        if (shareContext.channelManager.isDestroyed) {
            return;
        }
        shareContext.shareData.setShareUrl(shareUrl);
        ShareHandler.ShareOptions shareData = shareContext.listener;
        if (shareData != null) {
            ShareData shareData2 = shareContext.shareData;
            boolean isDirectShare = shareContext.channelManager.shareCallback.isDirectShare();
            // The cast requires the options listener to be a ShareResultForwarder; any other type
            // throws ClassCastException.
            ShareHandler.ShareOptions resultListener = ((ShareResultForwarder) shareData).fragment.shareCallback;
            if (resultListener != null) {
                resultListener.onShareResult(shareData2, isDirectShare);
            }
        }
        ShareHandler shareHandler = shareContext.channelManager.shareCallback;
        if (shareHandler != null) {
            shareHandler.share(shareContext.activity, shareContext.shareData, shareContext.callback);
        }
    }
}
