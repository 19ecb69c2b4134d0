/*
 * Carries an upload error from ImSendListener.onError onto the state machine's handler. On that
 * thread, run passes the owner's machine, the image content, the callback, the message and the
 * error code to IMStateMachine.notifySendFailed. All five values are fixed at construction.
 */
package app.chat4;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.im.IMStateMachine;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public final class ErrorForwardTask implements Runnable {

    public final ImSendListener owner;
    public final ChatImageContent content;
    public final Consumer callback;
    public final Message message;
    public final RongIMClient.ErrorCode errorCode;

    public ErrorForwardTask(ImSendListener owner, ChatImageContent content, Consumer callback, Message message, RongIMClient.ErrorCode errorCode) {
        this.owner = owner;
        this.content = content;
        this.callback = callback;
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        ImSendListener owner = this.owner;
        ChatImageContent content = this.content;
        Consumer callback = this.callback;
        Message message = this.message;
        RongIMClient.ErrorCode errorCode = this.errorCode;
        // The machine is read from the owner when the task runs, not when the task is built.
        IMStateMachine.notifySendFailed(owner.machine, content, callback, message, errorCode);
    }
}
