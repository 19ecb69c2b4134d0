package app.dispatch3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.content.Intent;

import app.report3.AsyncConsumer;
import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The letters screens' way to the letters database: it owns the database worker (ChatDataIntentHandler, on its
 * own thread), hands it the requests as intents under the worker's keys, returns the worker's results to the
 * callers' MessageCallbacks on the main thread, and tells subscribed screens of state changes of the ids they
 * watch. Callers name the worker dataHandler, intentHandler or sender.
 */
public class ServiceBridge {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    private static volatile ServiceBridge instance;

    public final ChatDataIntentHandler dataHandler = new ChatDataIntentHandler();
    public final ChatDataIntentHandler intentHandler = dataHandler;
    public final ChatDataIntentHandler sender = dataHandler;
    public final Handler handler = dataHandler.handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /* message items written in the background; none is set until a writer is given one */
    public AsyncConsumer itemCache;
    public AsyncConsumer pendingCache;
    public AsyncConsumer consumer;
    public AsyncConsumer resultConsumer;

    /** Screens told of state changes, each with the ids it watches (none: every id). */
    public final Map<StateObserver, List<String>> stateListeners = new HashMap<>();

    public interface StateObserver {
        void onStateChanged(String id, int state);
    }

    /** A chat screen: the state of the conversation it watches is its peer's relation. */
    public interface Callback2 extends StateObserver {
        void onUserRelationChanged(String targetId, int relation);

        @Override
        default void onStateChanged(String id, int state) {
            onUserRelationChanged(id, state);
        }
    }

    public static ServiceBridge getInstance() {
        if (instance == null) {
            synchronized (ServiceBridge.class) {
                if (instance == null) {
                    instance = new ServiceBridge();
                }
            }
        }
        return instance;
    }

    public void subscribe(StateObserver observer, List<String> ids) {
        synchronized (stateListeners) {
            stateListeners.put(observer, ids == null ? new ArrayList<>() : new ArrayList<>(ids));
        }
    }

    public void unsubscribe(StateObserver observer) {
        synchronized (stateListeners) {
            stateListeners.remove(observer);
        }
    }

    /** Tells the observers that watch these ids (or every id) that the ids are now in this state. */
    public void sendListUpdate(int state, List<String> ids, ResultReceiver receiver) {
        List<StateObserver> observers;
        synchronized (stateListeners) {
            observers = new ArrayList<>(stateListeners.keySet());
        }
        for (StateObserver observer : observers) {
            List<String> watched;
            synchronized (stateListeners) {
                watched = stateListeners.get(observer);
            }
            for (String id : ids) {
                if (watched == null || watched.isEmpty() || watched.contains(id)) {
                    observer.onStateChanged(id, state);
                }
            }
        }
        if (receiver != null) {
            receiver.send(1, null);
        }
    }

    /** Asks for the message counts of a kind's conversations; the callback gets them. */
    public void requestItems(int kind, List<String> ids, final MessageCallback callback) {
        final Intent intent = new Intent();
        intent.putExtra(ChatDataIntentHandler.keyType, kind);
        intent.putStringArrayListExtra(ChatDataIntentHandler.keyData, new ArrayList<>(ids));
        intent.putExtra(ChatDataIntentHandler.keyReceiver, new ResultReceiver(mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (callback != null) {
                    ArrayList<MessageMeta> metas = resultData == null ? null
                            : resultData.<MessageMeta>getParcelableArrayList(ChatDataIntentHandler.keyResult);
                    callback.onConversationsLoaded(resultCode, metas);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                dataHandler.queryGroupMessageIds(intent);
            }
        });
    }

    /**
     * Records a conversation's read state: its kind, id, times, reader and flag; the callback is told whether it
     * was written.
     */
    public void submitRequest(int kind, String id, long messageTime, long readTime, long readIndex, String mineId,
                              int flag, final MessageCallback callback) {
        final Intent intent = new Intent();
        intent.putExtra(ChatDataIntentHandler.keyType, kind);
        intent.putExtra(ChatDataIntentHandler.keyId, id);
        intent.putExtra(ChatDataIntentHandler.keyCreatedTime, messageTime);
        intent.putExtra(ChatDataIntentHandler.keyUserId, readTime);
        intent.putExtra(ChatDataIntentHandler.keyReadIndex, readIndex);
        intent.putExtra(ChatDataIntentHandler.keyName, mineId);
        intent.putExtra(ChatDataIntentHandler.keyData, flag);
        intent.putExtra(ChatDataIntentHandler.keyReceiver, new ResultReceiver(mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (callback != null) {
                    callback.onLoadFinished(resultCode == 1);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                dataHandler.updateReadTime(intent);
            }
        });
    }

    public void requestDetails(int kind, String id, long messageTime, long readTime, long readIndex, String mineId,
                               int flag, MessageCallback callback) {
        submitRequest(kind, id, messageTime, readTime, readIndex, mineId, flag, callback);
    }

    /** Writes a conversation's info into the message cache. */
    public void sendItem(TaskInfo info) {
        final Intent intent = new Intent();
        intent.putExtra(ChatDataIntentHandler.keyData, info);
        post(new Runnable() {
            @Override
            public void run() {
                dataHandler.saveSingleMessage(intent);
            }
        });
    }

    /** Writes a letter or system message (type: the message's kind) into the database. */
    public void dispatchParcel(Parcelable message, int type) {
        final Intent intent = new Intent();
        intent.putExtra(ChatDataIntentHandler.keyData, message);
        intent.putExtra(ChatDataIntentHandler.keyType, type);
        post(new Runnable() {
            @Override
            public void run() {
                dataHandler.updateBusinessMessage(intent);
            }
        });
    }

    public void sendParcel(Parcelable message, int type) {
        dispatchParcel(message, type);
    }

    public void updateMessage(Parcelable message, int type) {
        dispatchParcel(message, type);
    }

    private void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }
}
