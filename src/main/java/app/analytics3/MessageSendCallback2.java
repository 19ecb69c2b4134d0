/*
 * Wraps a caller's IMManager.UploadCallback for one BaseMessage sent through LetterNotifier.
 * Progress is fanned out to the session's sendListeners, and the IM result becomes a completion on
 * the MessageSession. On error it picks a status code, marks the message failed, removes its key
 * from pendingSends and then forwards the error. On success it calls notifySent, removes the key
 * and forwards the sent Message. Unlike the upload adapter, these removals neither lock
 * pendingSends nor check readFlag.
 */
package app.analytics3;

import com.live.imutil.IMManager;

import app.chat.letter.LetterMessageHandler;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.log.FileLogger;
import app.stats4.StatsRecord;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;

public class MessageSendCallback2 implements IMManager.UploadCallback {
    public final LetterNotifier session;
    public final BaseMessage message;
    public final IMManager.UploadCallback callback;

    public MessageSendCallback2(final LetterNotifier t, final BaseMessage message, final IMManager.UploadCallback callback) {
        this.session = t;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onProgress(final int n) {
        if (this.callback != null) {
            this.callback.onProgress(n);
        }
        synchronized (this.session.sendListeners) {
            for (final MessageSendCallback messageSendCallback : this.session.sendListeners) {
                messageSendCallback.onPlayResult(this.message, 265, n);
            }
        }
    }

    @Override
    public void onError(final Message message, final RongIMClient.ErrorCode errorCode) {
        // Logging happens only when an error code is present; a null code still completes the send
        // below.
        if (errorCode != null) {
            // XOR-decodes an obfuscated log tag
            byte[] xor = new byte[]{14, 30};
            byte[] array = new byte[]{};
            int n = 0;
            int i = 0;
            while (i < array.length) {
                if (n >= xor.length) {
                    n = 0;
                }
                array[i] ^= xor[n];
                ++i;
                ++n;
            }
            FileLogger.logTagged(new String(array, StandardCharsets.UTF_8), errorCode.name() + errorCode.getMessage());
        }
        // The default status is 261. A timeout code passes its own numeric value through, and a
        // reject code maps to 258. The timeout check runs first, so it wins if both constants are
        // equal. Example: an error whose getValue equals rejectErrorCode completes with 258.
        int value = 261;
        if (errorCode != null && LetterMessageHandler.timeoutErrorCode == errorCode.getValue()) {
            value = errorCode.getValue();
        } else if (errorCode != null && LetterMessageHandler.rejectErrorCode == errorCode.getValue()) {
            value = 258;
        }
        ((MessageSession) this.message).onSendComplete(value, false, null);
        // The key is removed after onSendComplete, so code run inside onSendComplete still finds
        // it in pendingSends.
        this.session.pendingSends.remove(this.message.buildKey());
        if (this.callback != null) {
            this.callback.onError(message, errorCode);
        }
    }

    @Override
    public void onSuccess(final Message message) {
        ((MessageSession) this.message).notifySent();
        this.session.pendingSends.remove(this.message.buildKey());
        if (this.callback != null) {
            this.callback.onSuccess(message);
        }
    }

    /**
     * Status changes are ignored and are not forwarded to the wrapped callback.
     */
    @Override
    public void onStatusChanged(final StatsRecord statsRecord) {
    }
}
