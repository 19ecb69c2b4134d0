/*
 * Shares a link-type ShareData through the Facebook SDK's ShareDialog, with only the share URL as
 * content. The CallbackManager created in the constructor lives as long as the handler, and each
 * share registers a fresh FacebookShareCallback on it. The host must forward its activity results
 * to onActivityResult so the SDK can deliver the outcome to that callback.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import java.nio.charset.StandardCharsets;

import app.share.callback.ShareCallbackForwarder;

public class FacebookShareHandler implements ShareHandler {
    public CallbackManager callbackManager;

    static {
        byte[] unusedBytes = {};
        byte[] unusedKey = {49, 44};
        int index = 0;
        int keyIndex = 0;
        while (index < unusedBytes.length) {
            if (keyIndex >= unusedKey.length) {
                keyIndex = 0;
            }
            unusedBytes[index] ^= unusedKey[keyIndex];
            index++;
            keyIndex++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    public FacebookShareHandler() {
        // One manager per handler, shared by every dialog this handler opens.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void share(Activity activity,
                      @NonNull ShareData ShareData,
                      ShareListener listener) {

        // 分享格式
        if (ShareData.getShareType() == ShareType.Link) {
            ShareDialog shareDialog = new ShareDialog(activity);

            // 分享结果回调
            shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this, listener, ShareData));

            // 内容格式/内容
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(ShareData.getShareUrl()))
                    .build();

            // When the dialog cannot show link content, no dialog appears and the listener gets
            // error 0 at once; the callback registered above then never fires.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            } else {
                if (listener != null) {
                    ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                    callbackProxy.onShareError(0);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // Every request code is forwarded unfiltered; the SDK's manager decides which results
            // belong to it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isDirectShare() {
        return false;
    }
}
