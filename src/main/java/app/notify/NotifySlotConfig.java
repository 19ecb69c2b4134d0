package app.notify;

import app.config2.RemoteConfig;
import codec.DecoderHolder;

/**
 * The notification id range of each notification type: type t uses the ids from (t + 1) * 1000
 * up, at most MAX_NUM of them at a time. The batch mode (0: one notification per key, 1: one
 * shared notification) comes from the remote config.
 */
public class NotifySlotConfig {
    public static final int MAX_NUM = 5;

    public final int startIndex;
    public final int maxNum;

    public NotifySlotConfig(int startIndex, int maxNum) {
        this.startIndex = startIndex;
        this.maxNum = maxNum;
    }

    public static NotifySlotConfig getSlotConfig(int type) {
        return new NotifySlotConfig((type + 1) * 1000, MAX_NUM);
    }

    public static int getBatchMode() {
        return RemoteConfig.getInt(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMaxValue() {
        return startIndex + maxNum - 1;
    }
}
