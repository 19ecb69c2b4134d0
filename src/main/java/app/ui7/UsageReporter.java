package app.ui7;

import codec.DecoderHolder;

/** The app's usage reporter; the start hands it to the SDK as its listener. */
public class UsageReporter {
    public static final String logTag = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static volatile UsageReporter instance;

    public static UsageReporter getInstance() {
        if (instance == null) {
            synchronized (UsageReporter.class) {
                if (instance == null) {
                    instance = new UsageReporter();
                }
            }
        }
        return instance;
    }
}
