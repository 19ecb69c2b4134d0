package engine;

import observable.BaseObservable;

/**
 * The room's audio/video engine as the room sees it: the listeners of its state.
 */
public class EngineHub {
    public static final EngineHub INSTANCE = new EngineHub();

    public final State state = new State();

    public static class State {
        public final BaseObservable observable = new BaseObservable();
    }
}
