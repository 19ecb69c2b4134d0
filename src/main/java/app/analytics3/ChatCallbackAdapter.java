/*
 * Bridges the video-upload events for one outgoing chat message back into the LetterNotifier that
 * owns the send. Progress goes to the caller's UploadCallback and to each listener in the
 * session's sendListeners. On success, the uploaded video info becomes the message's receiver
 * payload, and the message is then sent through sendRongMessage. On error or failure, the message
 * is completed with code 261 and the callback is told. Each of these three terminal events first
 * removes the message's key from pendingSends under that collection's lock, and does nothing more
 * if the message's readFlag is already true.
 */
package app.analytics3;

import com.live.imutil.IMManager;
import com.lorvavan.dynamic.presenter.bo.FeedBO;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.shortvideo.presenter.UploadVideoInfo;
import com.lorvavan.shortvideo.presenter.VidInfo;

import app.link2.BaseMessage;
import app.link2.MessageSession;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.nio.charset.StandardCharsets;

public class ChatCallbackAdapter implements VidInfo.UploadListener {
    /**
     * Owning notifier; both its sendListeners and pendingSends are locked on here while they are
     * used.
     */
    public final LetterNotifier session;
    public final BaseMessage message;
    public final UploadVideoInfo presenter;
    public final Conversation.ConversationType conversationType;
    public final String targetId;
    public final io.rong.imlib.model.MessageContent extra;
    public final String content;
    public final String tag;
    public final IMManager.UploadCallback callback;

    public ChatCallbackAdapter(final LetterNotifier t, final BaseMessage message, final UploadVideoInfo presenter, final Conversation.ConversationType conversationType, final String targetId, final io.rong.imlib.model.MessageContent extra, final String content, final String tag, final IMManager.UploadCallback callback) {
        this.session = t;
        this.message = message;
        this.presenter = presenter;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.extra = extra;
        this.content = content;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onProgress(final int n) {
        if (this.callback != null) {
            this.callback.onProgress(n);
        }
        // Iterating inside the sendListeners lock keeps this loop from overlapping with other code
        // that changes the listeners while holding the same lock.
        synchronized (this.session.sendListeners) {
            for (final MessageSendCallback messageSendCallback : this.session.sendListeners) {
                messageSendCallback.onPlayResult(this.message, 265, n);
            }
        }
    }

    @Override
    public void onSuccess(final FeedBO feedBO) {
        boolean get;
        // Reading readFlag and removing the pending key inside one block means both steps happen
        // together, as seen by other code that locks pendingSends.
        synchronized (this.session.pendingSends) {
            get = this.message.readFlag.get();
            this.session.pendingSends.remove(this.message.buildKey());
        }
        // When readFlag was already true, the upload result is dropped: nothing is sent and the
        // callback is not called.
        if (!get) {
            // receiver must be filled before sendRongMessage, because that call is handed this
            // same message object.
            this.message.receiver = RongMessageJson.formatToVideoMessage(this.presenter);
            this.session.sendRongMessage(this.conversationType, this.targetId, this.extra, this.content, this.tag, this.message, this.callback);
        }
    }

    @Override
    public void onError(final VidInfo.ErrorCode errorCode) {
        String logTag = LetterNotifier.lock;
        // XOR-decodes an obfuscated string
        byte[] xor = new byte[]{31, (byte) 242};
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
        new String(array, StandardCharsets.UTF_8);
        errorCode.toString();
        boolean get;
        // Same check-and-remove step as in onSuccess, so a message whose readFlag is set gets no
        // failure report.
        synchronized (this.session.pendingSends) {
            get = this.message.readFlag.get();
            this.session.pendingSends.remove(this.message.buildKey());
        }
        if (!get) {
            ((MessageSession) this.message).onSendComplete(261, false, null);
            if (this.callback != null) {
                this.callback.onError(null, RongIMClient.ErrorCode.UNKNOWN);
            }
        }
    }

    @Override
    public void onFailure(final String s) {
        boolean get;
        synchronized (this.session.pendingSends) {
            get = this.message.readFlag.get();
            this.session.pendingSends.remove(this.message.buildKey());
        }
        if (!get) {
            ((MessageSession) this.message).onSendComplete(261, false, null);
            if (this.callback != null) {
                // onFailure passes null for both arguments, so callback implementations must
                // accept a null error code.
                this.callback.onError(null, null);
            }
        }
    }
}
