/*
 * An abstract base that keeps an ordered list of listeners of type T. register adds a listener
 * only when it is not already present. unregister removes the first equal entry. Null or unknown
 * listeners are reported to Logger2 as exceptions instead of being thrown. The typed add and
 * remove methods only cast their argument to T and delegate to register or unregister.
 */
package app.listener.registry;

import app.ambient.ProgressListener;
import app.beam2.BeamCallback;
import app.chat3.MessageListCallback;
import app.logging.Logger2;
import app.room.listener.RoomEventListener;
import chat.message.ChatMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class ListenerRegistry<T> {

  /**
   * Writes happen inside synchronized(listeners), but register's first scan reads the list without
   * the lock.
   */
  public final ArrayList<T> listeners = new ArrayList();

  /**
   * Built once in the static initializer by XOR-decoding a byte array, and used as the tag for
   * every log call here.
   */
  public static final String logTag;

  static {
    // XOR-decode the log tag
    byte[] tag = {};
    byte[] tagKey = {-62, 31};
    for (int j = 0, k = 0; j < tag.length; j++, k++) {
      if (k >= tagKey.length) {
        k = 0;
      }
      tag[j] ^= tagKey[k];
    }
    logTag = new String(tag, StandardCharsets.UTF_8);
  }

  /**
   * A null listener is never stored. It only causes an IllegalStateException to be logged.
   */
  public void register(T listener) {
    if (listener != null) {
      boolean found = false;
      // This unlocked scan compares by identity, so an instance already present skips the lock.
      // The check under the lock then uses equals, so a distinct but equal listener is also
      // rejected.
      int i = listeners.size();

      for (int j = 0; j < i; ++j) {
        if (listeners.get(j) == listener) {
          found = true;
          break;
        }
      }

      if (!found) {
        synchronized (listeners) {
          if (!listeners.contains(listener)) {
            listeners.add(listener);
          }
        }
      }
    } else {
      byte[] prefix = {};
      byte[] prefixKey = {-48, 35};
      for (int j = 0, k = 0; j < prefix.length; j++, k++) {
        if (k >= prefixKey.length) {
          k = 0;
        }
        prefix[j] ^= prefixKey[k];
      }
      byte[] suffix = {};
      byte[] suffixKey = {29, 44};
      for (int j = 0, k = 0; j < suffix.length; j++, k++) {
        if (k >= suffixKey.length) {
          k = 0;
        }
        suffix[j] ^= suffixKey[k];
      }
      IllegalStateException illegal = new IllegalStateException(new String(prefix, StandardCharsets.UTF_8) + (Object) listener + new String(suffix, StandardCharsets.UTF_8));
      Logger2.log(logTag, illegal, true);
    }
  }

  /**
   * The null branch does not return. It goes on to look up null under the lock, which finds
   * nothing unless a null was put into the public list directly, so a second exception is also
   * logged.
   */
  public void unregister(T listener) {
    if (listener == null) {
      byte[] message = {};
      byte[] messageKey = {-32, 16};
      for (int j = 0, k = 0; j < message.length; j++, k++) {
        if (k >= messageKey.length) {
          k = 0;
        }
        message[j] ^= messageKey[k];
      }
      IllegalArgumentException illegal = new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
      Logger2.log(logTag, illegal, true);
    }

    synchronized (listeners) {
      // indexOf compares with equals, and only the first matching entry is removed.
      int i = listeners.indexOf(listener);
      if (i == -1) {
        byte[] prefix = {};
        byte[] prefixKey = {-70, -38};
        for (int j = 0, k = 0; j < prefix.length; j++, k++) {
          if (k >= prefixKey.length) {
            k = 0;
          }
          prefix[j] ^= prefixKey[k];
        }
        byte[] suffix = {};
        byte[] suffixKey = {-61, 50};
        for (int j = 0, k = 0; j < suffix.length; j++, k++) {
          if (k >= suffixKey.length) {
            k = 0;
          }
          suffix[j] ^= suffixKey[k];
        }
        IllegalStateException illegal = new IllegalStateException(new String(prefix, StandardCharsets.UTF_8) + (Object) listener + new String(suffix, StandardCharsets.UTF_8));
        Logger2.log(logTag, illegal, true);
      } else {
        listeners.remove(i);
      }
    }
  }

  /**
   * These wrappers use an unchecked cast. Because of erasure, a listener that is not really a T is
   * not rejected here and fails only where an entry is later used as T. Two different
   * RoomEventListener types share this one list.
   */
  public void removeListener(ProgressListener progressListener) {
    unregister(((T)(Object) progressListener));
  }

  public void removeRoomEventListener(im.room.event.RoomEventListener roomEventListener) {
    unregister(((T)(Object) roomEventListener));
  }

  public void addBeamCallback(BeamCallback beamCallback) {
    register(((T)(Object) beamCallback));
  }

  public void removeMessageListCallback(MessageListCallback messageListCallback) {
    unregister(((T)(Object) messageListCallback));
  }

  public void addMessageListCallback(MessageListCallback messageListCallback) {
    register(((T)(Object) messageListCallback));
  }

  public void addRoomEventListener(im.room.event.RoomEventListener roomEventListener) {
    register(((T)(Object) roomEventListener));
  }

  public void removeRoomListener(RoomEventListener roomEventListener) {
    unregister(((T)(Object) roomEventListener));
  }

  public void addListener(ProgressListener progressListener) {
    register(((T)(Object) progressListener));
  }

  public void addListener(tasks.SelriLioListener selriLioListener) {
    register(((T)(Object) selriLioListener));
  }

  public void removeBeamCallback(BeamCallback beamCallback) {
    unregister(((T)(Object) beamCallback));
  }

  public void addChatMessageListener(ChatMessageListener chatMessageListener) {
    register(((T)(Object) chatMessageListener));
  }

  public void addRoomListener(RoomEventListener roomEventListener) {
    register(((T)(Object) roomEventListener));
  }

  public void removeChatMessageListener(ChatMessageListener chatMessageListener) {
    unregister(((T)(Object) chatMessageListener));
  }
}
