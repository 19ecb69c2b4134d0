/*
 * Handles the result of a whisper message request. For code 262 it forwards the request to the
 * chat callback that ChatLoader holds and stamps the shared ChatMessage with the request
 * timestamp. For any other code it records that code on the message. Both branches then post true
 * to the view model's errorLive and return null.
 */
package com.lorvavan.audio.room.whisper;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.MessageBuilder;
import app.chat.letter.ChatMessage;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.request6.MessageRequest2;

public class WhisperMessageHandler implements MessageBuilder {
    public final RoomWhisperChatViewModel viewModel;
    public final long roomId;
    public final ChatMessage state;

    public WhisperMessageHandler(RoomWhisperChatViewModel viewModel, long roomId, ChatMessage state) {
        this.viewModel = viewModel;
        this.roomId = roomId;
        this.state = state;
    }

    @Override
    public TaskInfo buildMessage(int code, MessageRequest2 request) {
        // Only 262 takes the send path. Any other value, including 0 or a negative number, is
        // stored in failCode and nothing is sent.
        if (code == 262) {
            // The TaskInfo from createRoomCopy is wrapped, with the request and code, into the
            // MessageItem that goes to onUpdateState before onSendMessage is called.
            TaskInfo task = viewModel.createRoomCopy(request.content, request.expireTime);
            ((ChatCallback) ChatLoader.getInstance().payload).onUpdateState(new MessageItem(request, task, code, request.timestamp));
            ((ChatCallback) ChatLoader.getInstance().payload).onSendMessage(
                    1,
                    request.title,
                    roomId,
                    request.expireTime,
                    request.timestamp,
                    request.content,
                    code,
                    new MessageCallback() {
                        @Override
                        public void onLoadFinished(boolean success) {
                        }
                    }
            );

            // These are set only after both callback calls have been made, so on this path
            // sendTime and updateTime end up equal.
            state.sendTime = request.timestamp;
            state.updateTime = request.timestamp;
        } else {
            state.failCode = code;
        }

        viewModel.errorLive.postValue(true);

        return null;
    }
}
