package app.flags;

import codec.DecoderHolder;

/**
 * The remote-config flags that RemoteConfigHub serves (util3.ChatUtils, util4.AppUtils).
 */
public final class Properties {

    public static final ObservableValue<Long> timestamp = new ObservableValue<>(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0L);

    public static final ObservableValue<Long> longProperty = new ObservableValue<>(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0L);

    private Properties() {
    }
}
