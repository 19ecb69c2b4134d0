/*
 * Turns the three outcomes of a Facebook share dialog into calls on the app's share listener. Each
 * method first logs a tag and a message, each built by XOR-ing a byte table with a two-byte key
 * that repeats every two bytes. Success then passes the ShareData captured at construction to
 * onShareSuccess, cancel calls onShareCancel, and error calls onShareError with code 0. Nothing is
 * forwarded when the listener is null, and a non-null listener must be a ShareCallbackForwarder or
 * the cast throws.
 */
package app.share2;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.lorvavan.audio.share.ShareData;

import java.nio.charset.StandardCharsets;

import app.share.callback.ShareCallbackForwarder;
import log.Logger2;

public class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

    /**
     * The listener and data are fixed for one share, because FacebookShareHandler creates a new
     * callback on each share call.
     */
    public final ShareHandler.ShareListener listener;
    public final ShareData ShareData;

    public FacebookShareCallback(FacebookShareHandler facebookShareHandler,
                                 ShareHandler.ShareListener listener,
                                 ShareData ShareData) {
        this.listener = listener;
        this.ShareData = ShareData;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // The key index wraps at 2, so key byte 0 applies at even positions and key byte 1 at odd
        // ones.
        byte[] tagBytes = {};
        byte[] tagKey = {-3, -62};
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
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {68, -67};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Logger2.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8));
        if (listener != null) {
            ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
            // The ShareData given to share is passed back, so the receiver knows which share
            // finished.
            callbackProxy.onShareSuccess(ShareData);
        }
    }

    @Override
    public void onCancel() {
        byte[] tagBytes = {};
        // The wrap point here is the key's length, which is 2, the same bound onSuccess writes as
        // a literal.
        byte[] tagKey = {69, -126};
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
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {-78, 11};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= messageKey.length) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Logger2.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8));
        if (listener != null) {
            // The forwarder passes the cancel on to the share page's callback.
            ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
            callbackProxy.onShareCancel();
        }
    }

    @Override
    public void onError(FacebookException error) {
        byte[] tagBytes = {};
        byte[] tagKey = {18, -32};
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
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {-50, -12};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= messageKey.length) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        // The exception's string form is appended to the message; the listener only gets code 0,
        // so the details stay in the log.
        Logger2.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8) + error);
        if (listener != null) {
            ShareCallbackForwarder callbackProxy = (ShareCallbackForwarder) listener;
            callbackProxy.onShareError(0);
        }
    }
}
