package app.json;

import app.flags.Properties;

/**
 * Where the remote-config flags and the clock they are read against come from.
 */
public class RemoteConfigHub {

    public static final RemoteConfigHub instance = new RemoteConfigHub();

    public interface Clock {
        long getCurrentTime();
    }

    /** The current flag values. */
    public static class Values {
        public Long getValue() {
            return Properties.longProperty.getValue();
        }
    }

    private final Values values = new Values();

    public Values get() {
        return values;
    }

    public Clock getClock() {
        return System::currentTimeMillis;
    }
}
