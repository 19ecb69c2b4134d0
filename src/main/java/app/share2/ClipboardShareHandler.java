/*
 * Shares a link-type ShareData by passing the built share text to DeviceActions.openLink with an
 * empty first argument, then reports success right away.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import app.share.callback.ShareCallbackForwarder;
import app.device2.DeviceActions;

public class ClipboardShareHandler implements ShareHandler {

    @Override
    public void share(Activity activity, @NonNull ShareData ShareData, ShareListener listener) {
        if (ShareData.getShareType() == ShareType.Link) {
            // 链接
            String shareText = ShareTextBuilder.buildShareText(ShareData, true);
            // The empty first argument reaches openLink unchanged; the success report below does
            // not depend on what openLink does.
            shareWhatsApp("", shareText);

            if (listener != null) {
                // The listener must be a ShareCallbackForwarder, or this cast throws.
                ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                callbackProxy.onShareSuccess(ShareData);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isDirectShare() {
        return true;
    }

    private void shareWhatsApp(String number, String shareText) {
        DeviceActions.openLink(number, shareText);
    }
}
