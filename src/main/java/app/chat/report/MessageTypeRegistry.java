/*
 * A process-wide registry of message content classes, created on first use under instanceLock.
 * Registration appends to messageTypes while holding the write half of typeLock. Readers are
 * expected to take the read half.
 */
package app.chat.report;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageTypeRegistry {
    public static MessageTypeRegistry instance;
    public static final Object instanceLock = new Object();
    public ReentrantReadWriteLock typeLock = new ReentrantReadWriteLock();
    public ArrayList<Class<? extends MessageContent>> pendingMessageTypes = new ArrayList<>();
    public boolean initialized = false;
    public ArrayList<Class<? extends AbsBaseMsgContent>> contentTypes = new ArrayList<>();
    public ArrayList<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    public final Set<Class<? extends MessageContent>> registeredTypes = new HashSet<>();
    public static HashMap<String, Constructor<? extends AbsBaseMsgContent>> constructorsByName = new HashMap<>();

    /**
     * Every call synchronizes on instanceLock, including calls made after the instance exists.
     */
    public static MessageTypeRegistry getInstance() {
        Object object = instanceLock;
        synchronized (object) {
            if (instance == null) {
                instance = new MessageTypeRegistry();
            }
            return instance;
        }
    }

    /**
     * The write lock keeps readers out while the list grows. There is no duplicate check, so
     * registering one class twice stores it twice.
     */
    public final void registerMessageType(Class<? extends MessageContent> clazz) {
        typeLock.writeLock().lock();
        messageTypes.add(clazz);
        typeLock.writeLock().unlock();
    }
}
