/*
 * Event listener base for messaging: every hook has an empty body, so a subclass overrides only
 * the events it needs and ignores the rest. Nothing in this class orders or triggers the calls;
 * the holder of the callback decides when each one fires.
 */
package app.dispatch3;

import java.util.List;

public abstract class MessageCallback {
    public void onTypingChanged(String sid, long duration, String content) {
    }

    public void onMessageUpdated(MessageInfo messageInfo) {
    }

    public void onMessageSent(int i, TaskInfo taskInfo, String tag) {
    }

    public void onMessagesReceived(List<MessageInfo> list) {
    }

    public void onMessagesLoaded(int i, List<TaskInfo> list) {
    }

    public void onConversationsLoaded(int i, List<MessageMeta> list) {
    }

    public void onSendResult(int errorCode, String remark, int retryCount, int doneCount, Snapshot extra1) {
    }

    public void onConnectionChanged(boolean changed) {
    }

    public void onStateChanged(boolean changed) {
    }

    public void onSyncFinished(boolean success) {
    }

    public void onLoadFinished(boolean success) {
    }
}
