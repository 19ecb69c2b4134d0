/*
 * Base class whose constructor passes every new subscriber to the ChatCallback held as
 * ChatLoader's payload; its listener and send-callback lists start null.
 */
package app.link2;

import java.util.List;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.ChatMessageListener;
import app.analytics3.MessageSendCallback;

public abstract class BaseSubscriber {
    public List<ChatMessageListener> observers = null;

    public List<MessageSendCallback> receivers = null;

    public BaseSubscriber() {
        ChatCallback callback = (ChatCallback) ChatLoader.getInstance().payload;
        callback.onAlbumChanged(this);
    }
}
