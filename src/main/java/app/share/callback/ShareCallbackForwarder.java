/*
 * Relays share cancel, error and success to the fragment's channelCallback. The field is read on
 * every call, so a callback set later still receives results, and a null callback is skipped.
 * Success also reports a share action with the share scene and this channel's name, whether or not
 * a callback is set.
 */
package app.share.callback;

import app.share2.ShareHandler;
import app.util4.AppUtils;

import com.lorvavan.audio.share.ShareChannel;
import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.page.BaseShareUIFragment;
import com.lorvavan.audio.share.page.ShareAction;

public class ShareCallbackForwarder implements ShareHandler.ShareListener {

    public final BaseShareUIFragment fragment;
    public final ShareChannel channel;

    public ShareCallbackForwarder(BaseShareUIFragment fragment, ShareChannel channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onShareCancel() {
        ShareHandler.ShareListener shareCallback = this.fragment.channelCallback;
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        }
    }

    @Override
    public void onShareError(int errorCode) {
        ShareHandler.ShareListener shareCallback = this.fragment.channelCallback;
        if (shareCallback != null) {
            shareCallback.onShareError(errorCode);
        }
    }

    @Override
    public void onShareSuccess(ShareData shareData) {
        ShareHandler.ShareListener shareCallback = this.fragment.channelCallback;
        if (shareCallback != null) {
            shareCallback.onShareSuccess(shareData);
        }

        // shareData is dereferenced here, so it must be non-null on success.
        AppUtils.reportShareAction(shareData.getShareScene(), ShareAction.Success, this.channel.getChannel(), 0);
    }

}
