/*
 * Maps each tick count to the start value minus that count: start 5 with tick 2 gives 3.
 */
package app.countdown;

import io.reactivex.functions.Function;

public final class RemainingTimeMapper implements Function {
    public final long remainingMillis;

    public RemainingTimeMapper(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    @Override
    public final Object apply(Object elapsed) {
        return remainingMillis - (Long) elapsed;
    }
}
