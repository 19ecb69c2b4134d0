package app.analytics3;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A holder of one payload chosen by type: 0 the chat callback (the shared instance), 2 a map, 6 an id
 * counter, 8 a list of activity references. (The library task, file-store and provider roles that
 * the compiler merged into this class are left to their libraries.)
 */
public class ChatLoader {
    public static ChatLoader sInstance;
    public static ChatLoader sCachedInstance;
    public final int type;
    public Object payload;

    public ChatLoader(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    public ChatLoader(int type) {
        this.type = type;
        switch (type) {
            case 2:
                payload = new HashMap<>();
                break;
            case 6:
                payload = new AtomicInteger(0);
                break;
            case 8:
                payload = new LinkedList<>();
                break;
            default:
                payload = new EmptyChatCallback();
                break;
        }
    }

    public static ChatLoader getInstance() {
        if (sInstance == null) {
            synchronized (ChatLoader.class) {
                sInstance = new ChatLoader(0);
            }
        }
        return sInstance;
    }

    @Override
    public String toString() {
        switch (type) {
            case 7:
                return (String) payload;
            default:
                return super.toString();
        }
    }
}
