/*
 * Answers the bound call that code 3 of MessageSession.dispatch starts. When the connection flag
 * is false, it turns the owning message into a TaskInfo and MessageRequest2, much as the default
 * branch of dispatch does. It passes the pair to each observer through onUserJoined and then to
 * onUpdateState.
 */
package app.link2;

import com.lorvavan.letter.message.rong.MsgScene;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.ChatMessageListener;
import app.dispatch3.Endpoints;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.request6.MessageRequest2;

public class ResultForwarder extends MessageCallback {
    public final MessageSession owner;

    public ResultForwarder(MessageSession tuple) {
        this.owner = tuple;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Only false acts; true is ignored. Unlike dispatch's default branch, the request gets an
        // empty receiver and the task no speedLimit.
        if(!connected) {
            TaskInfo task = new TaskInfo();
            task.taskId = this.owner.url;
            task.fileUrl = this.owner.content;
            try {
                // A non-numeric path falls back to Endpoints.timeoutSeconds as the port.
                task.port = Integer.parseInt(this.owner.path);
            } catch (NumberFormatException e) {
                task.port = Endpoints.timeoutSeconds;
            }
            task.filePath = this.owner.subtitle;
            task.localPort = this.owner.widthValue;
            task.statusCode = this.owner.heightValue;
            task.remark = this.owner.sourceId;
            // key must be numeric here too, or Long.parseLong throws out of the callback.
            task.createdTime = Long.parseLong(this.owner.key);

            final MessageRequest2 message = new MessageRequest2(this.owner.title, this.owner.url,
                    this.owner.sourceId, this.owner.marginBottom,
                    "", 1, 1, MsgScene.IM.getScene());
            message.expireTime = Long.parseLong(this.owner.key);

            if (null != this.owner.observers) {
                synchronized (this.owner.observers) {
                    for (ChatMessageListener observer : this.owner.observers) {
                        observer.onUserJoined(task, message);
                    }
                }
            }
            ((ChatCallback) ChatLoader.getInstance().payload)
                    .onUpdateState(new MessageItem(message, task, 262, System.currentTimeMillis()));
        }
    }
}
