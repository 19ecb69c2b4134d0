package com.lorvavan.audio.im;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.live.imutil.IMManager;

import java.util.ArrayList;
import java.util.List;

import app.chat4.ImSendListener;
import app.chat4.ImSessionBase;
import app.chat4.SendResultTask;
import app.chat4.SendStatusCallback;
import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.util5.EventCallback;
import chat.message.ChatMessageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The IM side of one room: it joins the room's chat room, sends the room's text and image
 * messages there, and reports each send's outcome. Work that touches the screen runs on the main
 * handler. The room's message manager receives the messages to show.
 */
public class IMStateMachine extends ImSessionBase {

    public static final String TAG = "IMStateMachine";

    public static final int STATE_IDLE = 0;
    public static final int STATE_JOINING = 1;
    public static final int STATE_JOINED = 2;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The room's message manager, under the names its users read it by. */
    public ChatMessageManager messageSink;
    public ChatMessageManager messageHandler;
    public ChatMessageManager messageManager;

    public String roomId;

    /** Told whether joining the room worked; one-shot entries are dropped after being told. */
    public final List<Consumer<Boolean>> joinListeners = new ArrayList<>();
    public final List<Consumer<Boolean>> oneShotJoinListeners = new ArrayList<>();

    public IMStateMachine(ChatMessageManager componentHub) {
        messageSink = componentHub;
        messageHandler = componentHub;
        messageManager = componentHub;
    }

    /** Joins the room's chat room; the join listeners hear the outcome. */
    public void connect() {
        if (roomId == null || state == STATE_JOINING) {
            return;
        }
        targetId = roomId;
        state = STATE_JOINING;
        final String joining = roomId;
        IMManager.getInstance().provider().joinChatRoom(joining, new IMManager.UploadCallback() {
            @Override
            public void onSuccess(Message message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onJoinResult(joining, true);
                    }
                });
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onJoinResult(joining, false);
                    }
                });
            }
        });
    }

    public void onJoinResult(String joinedRoomId, boolean joined) {
        if (!joinedRoomId.equals(roomId)) {
            return;
        }
        connected = joined;
        state = joined ? STATE_JOINED : STATE_IDLE;
        for (Consumer<Boolean> listener : new ArrayList<>(joinListeners)) {
            listener.accept(joined);
        }
        List<Consumer<Boolean>> once = new ArrayList<>(oneShotJoinListeners);
        oneShotJoinListeners.clear();
        for (Consumer<Boolean> listener : once) {
            listener.accept(joined);
        }
    }

    /** Adds a join listener; a one-shot listener hears only the next outcome. */
    public void register(Consumer<Boolean> listener, boolean oneShot) {
        if (listener == null) {
            return;
        }
        if (oneShot) {
            oneShotJoinListeners.add(listener);
        } else if (!joinListeners.contains(listener)) {
            joinListeners.add(listener);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        joinListeners.clear();
        oneShotJoinListeners.clear();
        connected = false;
        state = STATE_IDLE;
    }

    /** Why a message can't be sent now, or Success. */
    public IMStatusSendStatus sendState() {
        if (!IMManager.getInstance().isConnected()) {
            return IMStatusSendStatus.NotConnect;
        }
        if (!connected || roomId == null) {
            return IMStatusSendStatus.NotJoinRoom;
        }
        return IMStatusSendStatus.Success;
    }

    /** Sends a text message to the room; the callback hears the outcome on the main thread. */
    public void sendTxtMessage(MessageContent content, final Consumer<IMStatusSendStatus> callback, Object extra) {
        IMStatusSendStatus status = sendState();
        if (status != IMStatusSendStatus.Success) {
            if (callback != null) {
                callback.accept(status);
            }
            return;
        }
        IMManager.getInstance().send(Conversation.ConversationType.CHATROOM, roomId, content, null, null,
                new IMManager.UploadCallback() {
                    @Override
                    public void onSuccess(Message message) {
                        post(callback, IMStatusSendStatus.Success);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode code) {
                        post(callback, connected ? IMStatusSendStatus.NotConnect : IMStatusSendStatus.NotJoinRoom);
                    }
                });
    }

    public void post(final Consumer<IMStatusSendStatus> callback, final IMStatusSendStatus status) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(status);
            }
        });
    }

    /**
     * Sends an image message: the status callback hears at once whether it can go, the send
     * listener hears the upload's progress and result.
     */
    public void sendMessage(ChatImageContent content, SendStatusCallback statusCallback, ImSendListener sendListener) {
        IMStatusSendStatus status = sendState();
        if (statusCallback != null) {
            statusCallback.accept(status);
        }
        if (status != IMStatusSendStatus.Success) {
            return;
        }
        IMManager.getInstance().send(Conversation.ConversationType.CHATROOM, roomId, content, null, null, sendListener);
    }

    public void uploadAndSendImage(ChatImageContent content, ImSendListener sendListener, SendStatusCallback statusCallback) {
        sendMessage(content, statusCallback, sendListener);
    }

    /** Sends an image that is already uploaded; the callback hears true once it is sent. */
    public void sendImageContent(ChatImageContent content, Consumer<Boolean> callback, Object extra) {
        sendMessage(content, new SendStatusCallback(this, content, callback), new ImSendListener(this, content, callback));
    }

    public static void sendImage(IMStateMachine machine, ChatImageContent content, Consumer<Boolean> callback, Object first, Object second) {
        machine.sendImageContent(content, callback, null);
    }

    /** The upload finished: the image message went out with it. */
    public void onImageUploaded(ChatImageContent content, Consumer callback, Message message) {
        onImageSent(content, callback, message);
    }

    public void onImageSent(final ChatImageContent content, final Consumer callback, Message message) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(Boolean.TRUE);
            }
        });
    }

    public static void notifySendFailed(IMStateMachine machine, ChatImageContent content, final Consumer callback,
                                        Message message, RongIMClient.ErrorCode code) {
        if (callback == null) {
            return;
        }
        machine.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(Boolean.FALSE);
            }
        });
    }

    public static void showToast(IMStateMachine machine, int resId) {
        ToastUtils.showToastRes(AppGlobals.getContext(), resId, 0);
    }

    /** Takes a request's result (event 1 with TRUE is success) back to the main thread. */
    public static class ResultCallback implements EventCallback {
        public final IMStateMachine machine;
        public final ChatImageContent content;
        public final Consumer callback;
        public final Message message;

        public ResultCallback(IMStateMachine machine, ChatImageContent content, Consumer callback, Message message) {
            this.machine = machine;
            this.content = content;
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void onEvent(int eventId, Object eventData) {
            machine.handler.post(new SendResultTask(this, eventId, eventData, content, callback, message));
        }
    }
}
