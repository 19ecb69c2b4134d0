/*
 * Hands a link-type share to an email app. share builds the text with ShareTextBuilder, and
 * shareEmail logs it and launches an intent whose action, data-URI pattern and extra keys come
 * from the shared decoder. Success is reported to the listener once shareEmail returns, even when
 * the launch failed and was only logged.
 */
package app.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import java.nio.charset.StandardCharsets;

import app.share.callback.ShareCallbackForwarder;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.device2.DeviceActions;
import app.log.FileLogger;
import app.context.AppGlobals;
import text.BuilderHelper;

public class EmailShareHandler implements ShareHandler {

    @Override
    public void share(Activity activity,
                      @NonNull ShareData ShareData,
                      ShareListener listener) {
        if (ShareData.getShareType() == ShareType.Link) {
            // 链接
            String shareText = ShareTextBuilder.buildShareText(ShareData, true);
            // An empty recipient is passed, and the share text becomes the body.
            shareEmail("", shareText);

            if (listener != null) {
                ShareCallbackForwarder shareProxy = (ShareCallbackForwarder) listener;
                shareProxy.onShareSuccess(ShareData);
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

    private void shareEmail(String email, String shareText) {
        String logTag = DeviceActions.LOG_TAG;
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        // Builds a log line that combines decoded labels with the recipient and the text, before
        // anything is launched.
        BuilderHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, email);
        BuilderHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, shareText);
        FileLogger.logTagged(logTag, builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        String recipient = DeviceActions.nullToEmpty(email);
        String body = DeviceActions.nullToEmpty(shareText);
        String action = decoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(action);
        String[] recipients = {recipient};
        // The recipient is put into a decoded format pattern to form the intent's data URI, and it
        // also goes into a one-element array extra.
        intent.setData(Uri.parse(String.format(decoder.decode(new byte[]{}, new byte[]{}), recipient)));
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), recipients);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), body);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppGlobals.application.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String errorTag = DeviceActions.LOG_TAG;
            byte[] errorBytes = {};
            byte[] errorKey = {-83, -101};
            int index = 0;
            int keyIndex = 0;
            while (index < errorBytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                errorBytes[index] ^= errorKey[keyIndex];
                index++;
                keyIndex++;
            }
            FileLogger.logTagged(errorTag, new String(errorBytes, StandardCharsets.UTF_8) + e);
        }
    }
}
