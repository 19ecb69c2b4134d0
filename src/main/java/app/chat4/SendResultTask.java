/*
 * Runs on the state machine's handler to turn a send result into the next step. When what is 1 and
 * obj is Boolean true, it calls onImageSent on the owner's machine. Every other combination
 * reports failure through notifySendFailed, with a null message and a null error code.
 */
package app.chat4;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.im.IMStateMachine;

import io.rong.imlib.model.Message;

public final class SendResultTask implements Runnable {

    public final IMStateMachine.ResultCallback owner;
    public final int what;
    public final Object obj;
    public final ChatImageContent content;
    public final Consumer callback;
    public final Message message;

    public SendResultTask(IMStateMachine.ResultCallback owner, int what, Object obj, ChatImageContent content, Consumer callback, Message message) {
        this.owner = owner;
        this.what = what;
        this.obj = obj;
        this.content = content;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        IMStateMachine.ResultCallback owner = this.owner;
        int what = this.what;
        Object obj = this.obj;
        ChatImageContent content = this.content;
        Consumer callback = this.callback;
        Message message = this.message;
        if (what == 1) {
            boolean success = false;
            // A null or non-Boolean obj leaves success false and counts as a failure rather than
            // throwing.
            if (obj instanceof Boolean)
                success = (boolean) obj;
            if (success) {
                owner.machine.onImageSent(content, callback, message);
                return;
            }
        }
        // Also reached when what is not 1, so what 0 with obj TRUE still reports failure.
        IMStateMachine.notifySendFailed(owner.machine, content, callback, null, null);
    }
}
