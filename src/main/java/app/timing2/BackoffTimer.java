/*
 * Gives the wait before the next attempt: 900 ms while fewer than three attempts are counted, then
 * timeoutValue read as seconds.
 */
package app.timing2;

import java.util.concurrent.TimeUnit;

public class BackoffTimer {
    public int attemptCount;
    public long timeoutValue;

    public BackoffTimer(long timeout, TimeUnit unit, int maxRetries) {
        timeoutValue = timeout;
        attemptCount = 0;
    }
    
    public long getDelayNanos() {
        // Counts 0 through 2 give 900,000,000 ns; from 3 on, a timeoutValue of 5 gives
        // 5,000,000,000 ns.
        if (attemptCount < 3) {
            return TimeUnit.MILLISECONDS.toNanos(900L);
        }
        
        TimeUnit unit = TimeUnit.SECONDS;
        return unit != null ? unit.toNanos(timeoutValue) : 0L;
    }
}
