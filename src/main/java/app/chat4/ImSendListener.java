/*
 * Receives the upload events for one ChatImageContent and routes them to its IMStateMachine.
 * Progress and error events are posted to the machine's handler as DeferredAction and
 * ErrorForwardTask. Success instead calls onImageUploaded directly on whichever thread delivers
 * it, and stats records are ignored.
 */
package app.chat4;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.live.imutil.IMManager;
import com.lorvavan.audio.im.IMStateMachine;

import app.bridge.DeferredAction;

import app.stats4.StatsRecord;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class ImSendListener implements IMManager.UploadCallback {

    public final Consumer callback;
    public final ChatImageContent content;
    public final IMStateMachine machine;

    public ImSendListener(IMStateMachine machine, ChatImageContent content, Consumer callback) {
        this.machine = machine;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onProgress(int value) {
        // Each progress value posts its own task, so the handler sees the values in the order they
        // arrived.
        machine.handler.post(new DeferredAction(this, content, value, 4));
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        machine.handler.post(new ErrorForwardTask(this, content, callback, message, errorCode));
    }

    @Override
    public void onSuccess(Message message) {
        // Not posted to the handler, so it runs on the thread that calls onSuccess.
        machine.onImageUploaded(content, callback, message);
    }

    @Override
    public void onStatsRecord(StatsRecord record) {

    }
}
