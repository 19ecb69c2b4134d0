package analysis;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the feedback observers of the lists that open a room: start registers one for its owner
 * and hands back the id the opened room is given.
 */
public final class AnalysisFeedback {

    public static final class Holder {
        public static final AnalysisFeedback INSTANCE = new AnalysisFeedback();
    }

    public final Map<Integer, Object> observers = new HashMap<>();
    public int lastId;

    public synchronized int start(Object owner, Object observer) {
        lastId++;
        observers.put(lastId, observer);
        return lastId;
    }
}
