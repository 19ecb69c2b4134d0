/*
 * Shares a link-type ShareData by launching the app named by the share channel's package, using a
 * text intent whose body comes from ShareTextBuilder. Other share types are ignored and the
 * listener is not notified. Installation is checked before launch. The not-installed path and any
 * exception both show the same toast and report error code 0.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;
import com.lorvavan.live.R;

import app.crypto.UiUtils;
import app.share.callback.ShareCallbackForwarder;
import codec.StringDecoder;
import codec.DecoderHolder;
import log.Logger2;
import app.live.config.ToastUtils;

import java.nio.charset.StandardCharsets;

public class AppShareHandler implements ShareHandler {

    /**
     * Log tag built once at class load by XOR-ing a byte table with a repeating two-byte key.
     */
    public static final String logTag;

    static {
        byte[] tagBytes = {};
        byte[] tagKey = {-81, 102};
        int index = 0;
        int keyIndex = 0;
        while (index < tagBytes.length) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void share(Activity activity,
                      @NonNull ShareData ShareData,
                      ShareHandler.ShareListener listener) {
        // 分享格式
        if (ShareData.getShareType() == ShareType.Link) {

            // The intent action, MIME type and extra key all come from the shared decoder and its
            // byte tables.
            StringDecoder decoder = DecoderHolder.decoder;
            Logger2.logDebug(logTag, decoder.decode(new byte[]{}, new byte[]{}));
            String packageName = ShareData.getShareChannel().getPackageName();
            Intent intent = new Intent(decoder.decode(new byte[]{}, new byte[]{}));
            intent.setType(decoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), ShareTextBuilder.buildShareText(ShareData, true));
            // Restricting the intent to the channel's package sends it straight to that app rather
            // than to a chooser.
            intent.setPackage(packageName);

            try {
                boolean isInstalled = UiUtils.isPackageInstalled(packageName);
                if (isInstalled) {
                    activity.startActivity(intent);
                    if (listener != null) {
                        // Success is reported as soon as the activity starts, not when the user
                        // actually posts. The listener must be a ShareCallbackForwarder, or this
                        // cast throws ClassCastException.
                        ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                        callbackProxy.onShareSuccess(ShareData);
                    }
                } else {
                    ToastUtils.showToastRes(activity, R.string.bfy, 0);
                    if (listener != null) {
                        ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                        callbackProxy.onShareError(0);
                    }

                    Logger2.logDebug(logTag, decoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                ToastUtils.showToastRes(activity, R.string.bfy, 0);
                if (listener != null) {
                    ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                    callbackProxy.onShareError(0);
                }
                Logger2.logException(logTag, e);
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
}
