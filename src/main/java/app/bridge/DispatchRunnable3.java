/*
 * Turns a send request into a local ChatMessage and hands it to the chat adapter. Sender fields
 * come from the current session, and target and source fields come from a TaskInfo. Only type 0
 * does anything; any other type returns at once. The three objects must be a LetterMessageHandler,
 * a MessageRequest2 and a TaskInfo, and the handler's callback must be a ChatAdapter.
 */
package app.bridge;

import android.content.Context;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterMessageHandler;
import app.dispatch3.TaskInfo;
import app.request6.MessageRequest2;
import app.session4.RoomBean;
import app.session4.SessionManager;


public final class DispatchRunnable3 implements Runnable {
    public final int type;
    public final Object context;
    public final Object data;
    public final Object extra;

    public DispatchRunnable3(Object first, Object second, Object third, int type) {
        super();
        this.type = type;
        this.context = first;
        this.data = second;
        this.extra = third;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                LetterMessageHandler handler = (LetterMessageHandler) this.context;
                MessageRequest2 request = (MessageRequest2) this.data;
                TaskInfo task = (TaskInfo) this.extra;
                ChatMessage message = new ChatMessage();
                // The session is dereferenced without a check, so a session must exist when this
                // runs.
                RoomBean account = SessionManager.instance.getSession();
                message.content = request.content;
                message.msgType = request.msgType;
                message.senderAvatar = account.avatarUrl;
                message.senderFrame = account.avatarFrame;
                message.senderId = account.uid;
                message.receiverId = task.targetId;
                message.senderLevel = account.level;
                message.sendState = 0;
                message.extra = request.tag;
                message.sourceId = task.sourceId;
                message.sourceName = task.sourceName;
                ((ChatAdapter) handler.callback).receiveMessage(message);
                return;
            }
        }

        return;
    }
}
