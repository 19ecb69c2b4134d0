/*
 * Holds timing for one request in nanoseconds, with start, end and timeout, plus tallies of
 * requests, successes, failures and total time. The constructor seeds timeoutNanos from TIMEOUT.
 */
package timeout;

import java.util.concurrent.TimeUnit;

/*
По умолчанию таймаут установлен на 3 секунды (в наносекундах).
*/

public class TimeoutConfig implements RequestStatsBase {

    public static final long TIMEOUT = TimeUnit.SECONDS.toNanos(3L);
    public long startTime;
    public long endTime;
    public long timeoutNanos;
     
    public int successes;
    public int requestCount;
    public long totalNanos;
    public int failures;
    
    public TimeoutConfig() {
        this.timeoutNanos = TIMEOUT;
    }
}
