package app.analytics3;

import app.chat.letter.LetterMessageHandler;
import app.link2.BaseMessage;
import app.link2.MessageSession;

import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Hears how the IM send of a plain letter message ended (media messages take the notifier's own
 * callback): marks the message sent or failed, drops it from the pending sends and tells the caller.
 */
public class SendResultCallback implements IMManager.UploadCallback {
    public final LetterNotifier notifier;
    public final BaseMessage message;
    public final IMManager.UploadCallback callback;

    public SendResultCallback(LetterNotifier notifier, BaseMessage message, IMManager.UploadCallback callback) {
        this.notifier = notifier;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Message sent) {
        ((MessageSession) message).notifySent();
        notifier.pendingSends.remove(message.buildKey());
        if (callback != null) {
            callback.onSuccess(sent);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onError(Message sent, RongIMClient.ErrorCode errorCode) {
        int errCode = 261;
        if (errorCode != null && LetterMessageHandler.timeoutErrorCode == errorCode.getValue()) {
            errCode = errorCode.getValue();
        } else if (errorCode != null && LetterMessageHandler.rejectErrorCode == errorCode.getValue()) {
            errCode = 258;
        }
        ((MessageSession) message).onSendComplete(errCode, false, null);
        notifier.pendingSends.remove(message.buildKey());
        if (callback != null) {
            callback.onError(sent, errorCode);
        }
    }
}
