package app.countdown;

import mapping.Mapper;

public final class RemainingTimeMapper implements Mapper {
    public final long remainingMillis;

    public RemainingTimeMapper(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    @Override
    public final Object apply(Object elapsed) {
        return remainingMillis - (Long) elapsed;
    }
}
