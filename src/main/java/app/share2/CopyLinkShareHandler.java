/*
 * Copies the share URL of a link-type ShareData to the clipboard, shows a confirmation toast and
 * reports success; other share types do nothing.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;
import com.lorvavan.live.R;

import app.share.callback.ShareCallbackForwarder;
import app.device2.DeviceActions;
import app.context.AppGlobals;
import app.live.config.ToastUtils;

public class CopyLinkShareHandler implements ShareHandler {

    @Override
    public void share(Activity activity,
                      @NonNull ShareData ShareData,
                      ShareListener listener) {
        if (ShareData.getShareType() == ShareType.Link) {
            copyUrlToClipboard(ShareData);

            if (listener != null) {
                ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                callbackProxy.onShareSuccess(ShareData);
            }
        }
    }

    private void copyUrlToClipboard(@NonNull ShareData ShareData) {
        // Only the URL is copied; the content text that ShareTextBuilder would put in front of it
        // is left out.
        String shareUrl = ShareData.getShareUrl();

        // The application context serves both the clipboard and the toast, so the activity passed
        // to share is not used here.
        DeviceActions.copyToClipboard(shareUrl, AppGlobals.application);
        ToastUtils.showToastRes(AppGlobals.application, R.string.bfr, 0);
    }

    @Override
    public boolean isDirectShare() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
