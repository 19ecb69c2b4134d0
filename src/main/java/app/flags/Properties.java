package app.flags;

/**
 * The remote-config flags that RemoteConfigHub serves (util3.ChatUtils, util4.AppUtils).
 */
public final class Properties {

    public static final ObservableValue<Long> timestamp = new ObservableValue<>("timestamp", 0L);

    public static final ObservableValue<Long> longProperty = new ObservableValue<>("long_property", 0L);

    private Properties() {
    }
}
