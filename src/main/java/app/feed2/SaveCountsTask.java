/*
 * Reports one analytics event. It builds an EventTracker with a decoded name, puts count,
 * disturbCount and a constant 0 under three decoded keys, then dispatches it. The owning
 * SplashActivity is only null-checked. A null owner throws after the first two values are put but
 * before the third, so nothing is dispatched.
 */
package app.feed2;

import app.analytics.EventTracker;
import app.ui7.SplashActivity;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.util.Objects;

public class SaveCountsTask implements Runnable {
    public final SplashActivity owner;
    public final int count;
    public final int disturbCount;

    public SaveCountsTask(SplashActivity splashFragment, int i, int i2) {
        this.owner = splashFragment;
        this.count = i;
        this.disturbCount = i2;
    }

    @Override
    public void run() {
        Object obj = EventTracker.pendingEvents;
        byte[] a = {};
        StringDecoder decoder = DecoderHolder.decoder;
        String j = decoder.decode(a, new byte[]{});
        EventTracker eventTracker = new EventTracker(j, false, true);
        String j2 = decoder.decode(new byte[]{}, new byte[]{});
        int i = this.count;
        // Both counts are boxed to Integer before going into the values map.
        eventTracker.values.put(j2, Integer.valueOf(i));
        String j3 = decoder.decode(new byte[]{}, new byte[]{});
        int i2 = this.disturbCount;
        eventTracker.values.put(j3, Integer.valueOf(i2));
        String j4 = decoder.decode(new byte[]{}, new byte[]{});
        SplashActivity activity = this.owner;
        String str = SplashActivity.logTag;
        Objects.requireNonNull(activity);
        eventTracker.values.put(j4, 0);
        eventTracker.dispatch();
    }
}
