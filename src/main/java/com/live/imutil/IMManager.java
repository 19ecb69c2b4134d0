package com.live.imutil;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The app's entry to instant messaging: the client that screens use (connect, log in and out,
 * listen, send), the provider behind it (IMSessionManager), and the listener and callback types
 * that the IM code passes around.
 */
public class IMManager {

    /** The IM channel a message came through. */
    public enum IMType {
        CMIM, RONG
    }

    /**
     * Told how a send or upload goes. Each outcome was written under several names; the first
     * name of each is the one callers use, and by default it hands on to the next, so an
     * implementation overrides whichever name it knows.
     */
    public interface UploadCallback {
        default void onProgress(int progress) {
        }

        default void onUploadResult(int status) {
        }

        default void onSuccess(Message message) {
            onSent(message);
        }

        default void onSent(Message message) {
        }

        default void onError(Message message, RongIMClient.ErrorCode code) {
            onFailed(message, code);
        }

        default void onFailed(Message message, RongIMClient.ErrorCode code) {
        }

        /** The end of a send: a success without an error code, else an error. */
        default void onComplete(Message message, RongIMClient.ErrorCode code) {
            if (code == null) {
                onSuccess(message);
            } else {
                onError(message, code);
            }
        }

        default void onStats(app.stats4.StatsRecord record) {
            onStatusChanged(record);
        }

        default void onStatusChanged(app.stats4.StatsRecord record) {
            onChecked(record);
        }

        default void onChecked(app.stats4.StatsRecord record) {
            onStatsRecord(record);
        }

        default void onStatsRecord(app.stats4.StatsRecord record) {
        }
    }

    /** Told of each message that arrives. */
    public interface MessageListener {
        default void onMessage(IMType type, Message message) {
        }
    }

    public interface ConnectStateListener {
        void onConnectStateChanged(String targetId, boolean connected);
    }

    public interface EventListener {
        void onEvent(String event, Object first, Object second);
    }

    /** Told whether joining a chat room worked. */
    public interface ChatroomJoinListener {
        void onJoinResult(String roomId, Boolean joined, Object detail);
    }

    public interface ChatroomListener extends ChatroomJoinListener {
    }

    public interface RoomJoinListener extends ChatroomJoinListener {
    }

    /** What the client needs from the IM implementation. */
    public interface IMProvider {
        void init(Application app);

        boolean matches(Message msg, int left);

        void addMessageListener(MessageListener listener);

        void addChatroomListener(ChatroomListener listener);

        void removeChatroomListener(ChatroomListener listener);

        void addEventListener(EventListener listener);

        void removeEventListener(EventListener listener);

        void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String vcode, String pushData, UploadCallback callback);

        void joinChatRoom(String joinId, UploadCallback callback);

        boolean isAuthed();

        void login();

        void logout();
    }

    /** Hands each message to every message listener. */
    public static class MessageDispatcher {
        public final List<MessageListener> listeners = new ArrayList<>();

        public synchronized void addListener(MessageListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void removeListener(MessageListener listener) {
            listeners.remove(listener);
        }

        public void dispatch(Message message, IMType type, Object extra) {
            List<MessageListener> targets;
            synchronized (this) {
                targets = new ArrayList<>(listeners);
            }
            for (MessageListener listener : targets) {
                listener.onMessage(type, message);
            }
        }
    }

    /** Hands each IM event to every event listener. */
    public static class EventDispatcher {
        public final List<EventListener> listeners = new ArrayList<>();

        public synchronized void addListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void removeListener(EventListener listener) {
            listeners.remove(listener);
        }

        public void notifyEvent(String event, Object first, Object second) {
            List<EventListener> targets;
            synchronized (this) {
                targets = new ArrayList<>(listeners);
            }
            for (EventListener listener : targets) {
                listener.onEvent(event, first, second);
            }
        }
    }

    /** Hands each chat room join result to every chat room listener. */
    public static class ChatroomDispatcher implements ChatroomJoinListener {
        public final List<ChatroomListener> listeners = new ArrayList<>();

        public synchronized void addListener(ChatroomListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void removeListener(ChatroomListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onJoinResult(String roomId, Boolean joined, Object detail) {
            List<ChatroomListener> targets;
            synchronized (this) {
                targets = new ArrayList<>(listeners);
            }
            for (ChatroomListener listener : targets) {
                listener.onJoinResult(roomId, joined, detail);
            }
        }
    }

    /** The client that screens use; every call goes to the IM provider. */
    public static class Client {
        public IMProvider provider() {
            return IMSessionManager.getInstance();
        }

        public void addListener(MessageListener listener) {
            provider().addMessageListener(listener);
        }

        public void removeListener(MessageListener listener) {
            IMSessionManager.getInstance().messageSender.removeListener(listener);
        }

        public boolean isConnected() {
            return provider().isAuthed();
        }

        public void connect() {
            provider().login();
        }

        public void login() {
            provider().login();
        }

        public void logout() {
            provider().logout();
        }

        public void send(Conversation.ConversationType type, String targetId, MessageContent content, String vcode, String pushData, UploadCallback callback) {
            provider().sendMessage(type, targetId, content, vcode, pushData, callback);
        }
    }

    /** Holds the client for the tasks that report back to it. */
    public static class ClientHolder {
        public final Client client;

        public ClientHolder(Client client) {
            this.client = client;
        }
    }

    public static final Client client = new Client();

    public static Client getInstance() {
        return client;
    }
}
