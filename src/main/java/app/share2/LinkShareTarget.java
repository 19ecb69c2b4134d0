/*
 * Shares a link by sending a text intent to one specific app package. share acts only on
 * ShareType.Link: it builds the intent from a decoded action, type and extra key, and fills the
 * text from ShareTextBuilder. It starts the intent only if that package is installed. A missing
 * package or any exception shows the same toast and reports error code 0 to the listener.
 * isDirectShare reports true, and onActivityResult does nothing.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;
import com.lorvavan.live.R;

import app.share.callback.ShareCallbackForwarder;
import codec.DecoderHolder;
import app.crypto.UiUtils;
import logging.LogUtils;
import app.live.config.ToastUtils;

import java.nio.charset.StandardCharsets;

public class LinkShareTarget implements ShareHandler {

    public static final String TAG;

    static {
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {-126, 91};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean isDirectShare() {
        return true;
    }

    @Override
    public void share(Activity activity, @NonNull ShareData shareData, ShareHandler.ShareListener listener) {
        ShareType shareType = shareData.getShareType();
        // Other share types return without showing anything or calling the listener.
        if (shareType == ShareType.Link) {
            LogUtils.logDebug(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            String packageName = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            Intent sendIntent = new Intent(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            sendIntent.setType(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            sendIntent.putExtra(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), ShareTextBuilder.buildShareText(shareData, true));
            // setPackage limits the intent to that one app, so startActivity throws
            // ActivityNotFoundException if no activity there matches, and the catch below handles
            // it.
            sendIntent.setPackage(packageName);
            try {
                if (UiUtils.isPackageInstalled(packageName)) {
                    activity.startActivity(sendIntent);
                    // The listener must be a ShareCallbackForwarder because it is cast without a
                    // check, and success is reported right after startActivity returns.
                    if (listener != null) {
                        ((ShareCallbackForwarder) listener).onShareSuccess(shareData);
                    }
                } else {
                    ToastUtils.showToastRes(activity, R.string.bfz, 0);
                    if (listener != null) {
                        ((ShareCallbackForwarder) listener).onShareError(0);
                    }
                    LogUtils.logDebug(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                ToastUtils.showToastRes(activity, R.string.bfz, 0);
                if (listener != null) {
                    ((ShareCallbackForwarder) listener).onShareError(0);
                }
                // The exception is logged after the toast and error callback, so the user sees the
                // same message as for a missing package.
                LogUtils.logException(TAG, e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
