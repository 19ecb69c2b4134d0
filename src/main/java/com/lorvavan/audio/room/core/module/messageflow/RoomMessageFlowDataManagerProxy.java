/*
 * Stands in for a chat message store. Reads and writes go to the attached delegate, and the
 * delegate's update notifications are relayed through the base store's dispatchMessages. Until
 * attach runs, reads return null and added messages are dropped. On lifecycle destroy, the relay
 * listener is unregistered from the delegate.
 */
package com.lorvavan.audio.room.core.module.messageflow;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

import store.BaseMessageStore;
import app.chat3.ChatMessageStore;
import app.chat3.MessageListCallback;

import messageflow.MessageItem;

public class RoomMessageFlowDataManagerProxy extends BaseMessageStore implements ChatMessageStore, LifecycleObserver {
    public ChatMessageStore delegate;

    @Override
    public ArrayList<MessageItem> getMessages() {
        return delegate != null ? delegate.getMessages() : null;
    }
    @Override
    public void addMessage(MessageContent message) {
        if (delegate != null) {
            delegate.addMessage(message);
        }
    }
    @Override
    public ArrayList<ChatImageContent> getImageMessages() {
        return delegate != null ? delegate.getImageMessages() : null;
    }

    /**
     * One listener instance is kept for the proxy's lifetime, so the same object that attach
     * registers can later be removed in onDestroy.
     */
    public MessageListCallback listener = new MessageListCallback() {
        @Override
        public void onMessagesUpdated(ArrayList<MessageItem> messages) {
            RoomMessageFlowDataManagerProxy.this.dispatchMessages(messages);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (delegate != null) {
            delegate.removeListener(listener);
        }
    }

    /**
     * Stores the store and then registers the relay listener on it, so updates only start flowing
     * after this call.
     */
    public void attach(@NonNull ChatMessageStore delegate) {
        this.delegate = delegate;
        delegate.addListener(listener);
    }
}
