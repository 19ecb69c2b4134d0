package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

public class RunState {
    public static final AtomicBoolean running = new AtomicBoolean(false);
}
