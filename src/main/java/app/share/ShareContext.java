/*
 * Holds what one share run needs: the channel manager, the share data, an options listener, the
 * activity and a result callback, so ShareTask can read them later. It implements
 * HandlerHolder.HandlerListener but declares no methods of its own, and all its fields are final
 * and set once.
 */
package app.share;

import android.app.Activity;

import com.lorvavan.audio.share.ShareChannelManager;
import com.lorvavan.audio.share.ShareData;

import app.network3.HandlerHolder;
import app.share2.ShareHandler;

public class ShareContext implements HandlerHolder.HandlerListener {
    public final ShareChannelManager channelManager;
    public final ShareData shareData;
    public final ShareHandler.ShareOptions listener;
    public final Activity activity;
    public final ShareHandler.ShareListener callback;

    public ShareContext(ShareChannelManager shareChannelManager, ShareData shareData, ShareHandler.ShareOptions shareResultListenerImpl, Activity activity, ShareHandler.ShareListener iShareCallback) {
        this.channelManager = shareChannelManager;
        this.shareData = shareData;
        this.listener = shareResultListenerImpl;
        this.activity = activity;
        this.callback = iShareCallback;
    }
}
