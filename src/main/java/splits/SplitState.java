package splits;

import java.util.concurrent.atomic.AtomicReference;

public class SplitState {

    public static final AtomicReference<Boolean> cache = new AtomicReference<>(null);
}
