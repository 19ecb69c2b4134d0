/*
 * Consumes a send status for one image. Success does nothing. Any other status shows a matching
 * toast for the three known failure kinds and then posts a DispatchRunnable with code 6 to the
 * machine's handler.
 */
package app.chat4;

import androidx.core.util.Consumer;

import app.bridge.DispatchRunnable;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.im.IMStateMachine;
import com.lorvavan.audio.im.IMStatusSendStatus;
import com.lorvavan.live.R;

public class SendStatusCallback implements Consumer {

    public final IMStateMachine machine;
    public final ChatImageContent content;
    public final Consumer callback;

    public SendStatusCallback(IMStateMachine machine, ChatImageContent content, Consumer callback) {
        this.machine = machine;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // The cast is unchecked; a null status counts as non-success, gets no toast, and still
        // posts the task.
        IMStatusSendStatus value = (IMStatusSendStatus) o;
        if (value != IMStatusSendStatus.Success) {
            if (value == IMStatusSendStatus.SensitiveWords) {
                IMStateMachine.showToast(machine, R.string.cr);
            } else if (value == IMStatusSendStatus.NotJoinRoom) {
                IMStateMachine.showToast(machine, R.string.bjh);
            } else if (value == IMStatusSendStatus.NotConnect) {
                IMStateMachine.showToast(machine, R.string.bjg);
            }
            // Posted for every non-success status, including those that get no toast.
            machine.handler.post(new DispatchRunnable(this, content, callback, 6));
        }
    }
}
