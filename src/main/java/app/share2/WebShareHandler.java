/*
 * Opens the Twitter TweetComposer for a link-type ShareData, with the share title as text and the
 * share URL attached. Nothing happens, and the listener is not told, when the type differs or the
 * activity is null. A malformed URL, or no activity to handle the composer, is printed and logged,
 * again without notifying the listener.
 */
package app.share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.share.callback.ShareCallbackForwarder;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import log.Logger2;

public class WebShareHandler implements ShareHandler {

    /**
     * Built at class load by XOR-ing a byte table with a repeating two-byte key.
     */
    public static final String logTag;

    static {
        byte[] tagBytes = {};
        byte[] tagKey = {-9, -121};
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
                      ShareListener listener) {

        if (ShareData.getShareType() == ShareType.Link && activity != null) {
            try {
                TweetComposer.Builder shareLinkBuilder = new TweetComposer.Builder(activity);
                shareLinkBuilder.setText(ShareData.getShareTitle());
                // Passing false makes buildShareText return only the URL, because the title
                // already supplies the text.
                String optimizeUrl = ShareTextBuilder.buildShareText(ShareData,
                        false);
                // An empty URL is skipped, so the tweet then carries only the title.
                if (!TextUtils.isEmpty(optimizeUrl)) {
                    // new URL throws MalformedURLException before show is reached, so nothing is
                    // displayed in that case.
                    shareLinkBuilder.setUrl(new URL(optimizeUrl));
                }
                shareLinkBuilder.show();
                // Success is reported once the composer is shown, not when the tweet is posted.
                if (listener != null) {
                    ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
                    callbackProxy.onShareSuccess(ShareData);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Logger2.logException(logTag, e);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                byte[] tagBytes = {};
                byte[] tagKey = {70, 36};
                int index = 0;
                int keyIndex = 0;
                while (index < tagBytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    tagBytes[index] ^= tagKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Logger2.logException(new String(tagBytes, StandardCharsets.UTF_8), e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isDirectShare() {
        return false;
    }

}
