/*
 * Computes CPU load figures for a CpuMonitor and logs them, holding the monitor's lock while it
 * reads and writes shared state. For each core it divides a current reading from paths by a
 * reference reading, which is fetched from pendingPaths until it is positive and then cached. This
 * gives per-core ratios and an aggregate ratio smoothed against the previous total. It then takes
 * a user/system/idle sample, turns the difference from the last sample into user and system
 * shares, and updates four tracked values. After such an update, when enough time has passed, it
 * logs a summary and publishes user plus system load to LVAndroidDeviceInfo.cpuUsage.
 */
package app.cpu;

import android.os.SystemClock;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lanvitor.rtc.internal.entity.LVAndroidDeviceInfo;
import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CpuUsageSampler implements Runnable {
    public final CpuMonitor stats;

    public CpuUsageSampler(CpuMonitor cpuMonitor) {
        this.stats = cpuMonitor;
    }

    @Override
    public void run() {
        // Set only when the tracked values were updated in this pass; it gates the summary log
        // below.
        boolean busy = false;
        synchronized (this.stats) {
            // Initialization happens lazily, on the first pass that finds the monitor
            // uninitialized.
            if (!this.stats.initialized) {
                this.stats.initialize();
            }
            // With no cores known the pass does nothing, busy stays false and nothing is logged.
            if (this.stats.cpuCount != 0) {
                this.stats.activeCount = 0;
                long totalTime = 0L;
                long totalJiffies = 0L;
                long lastTotal = 0L;
                for (int index = 0; index < this.stats.cpuCount; index++) {
                    // Reset so that a core with no reference or no reading shows 0 rather than the
                    // last pass's ratio.
                    this.stats.coreUsages[index] = 0.0d;
                    long jiffies;
                    // A cached value of 0 means the reference is not known yet. It is read from
                    // pendingPaths until a positive value arrives, then cached and the path
                    // nulled, so that path is never read again.
                    if (this.stats.cachedValues[index] == 0L) {
                        jiffies = this.stats.readValue(this.stats.pendingPaths[index]);
                        if (jiffies > 0L) {
                            String tag = CpuMonitor.TAG;
                            StringBuilder stringBuilder = new StringBuilder();
                            // XOR-decodes the obfuscated log text
                            byte[] firstPart = {};
                            byte[] firstMask = {-34, 108};
                            int i = 0;
                            int j = 0;
                            while (i < firstPart.length) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                firstPart[i] ^= firstMask[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            StringBuilder withIndex = stringBuilder.append(new String(firstPart, charset)).append(index);
                            byte[] secondPart = {};
                            byte[] secondMask = {6, 7};
                            int k = 0;
                            int l = 0;
                            while (k < secondPart.length) {
                                if (l >= 2) {
                                    l = 0;
                                }
                                secondPart[k] ^= secondMask[l];
                                k++;
                                l++;
                            }
                            Charset charset2 = StandardCharsets.UTF_8;
                            // Logs the core index and the reference value just read.
                            Logging.d(tag, withIndex.append(new String(secondPart, charset2)).append(jiffies).toString());
                            this.stats.cachedValues[index] = jiffies;
                            this.stats.pendingPaths[index] = null;
                        } else {
                            // Falls back to the previous core's value
                            jiffies = lastTotal;
                        }
                    } else {
                        jiffies = this.stats.cachedValues[index];
                    }
                    long current = this.stats.readValue(this.stats.paths[index]);
                    // A core with neither a current reading nor a reference adds nothing to the
                    // sums and is not counted as active.
                    if (current != 0L || jiffies != 0L) {
                        if (current > 0L) {
                            this.stats.activeCount++;
                        }
                        totalJiffies += current;
                        totalTime += jiffies;
                        if (jiffies > 0L) {
                            // Example: a current reading of 1200000 against a reference of 2400000
                            // gives 0.5 for this core.
                            this.stats.coreUsages[index] = ((double) current) / ((double) jiffies);
                        }
                    }
                    // This is updated for every core, including skipped ones, so the fallback
                    // above uses the immediately preceding core; for core 0 it is 0.
                    lastTotal = jiffies;
                }
                if (totalJiffies != 0L && totalTime != 0L) {
                    // The aggregate is the sum of readings over the sum of references, averaged
                    // with the previous total when that is positive. For example, sums of 1500 and
                    // 4000 give 0.375, and a previous 0.5 turns that into 0.4375.
                    double totalWithIdle = ((double) totalJiffies) / ((double) totalTime);
                    double previous = this.stats.totalUsage.value;
                    if (previous > 0.0d) {
                        totalWithIdle = 0.5d * (previous + totalWithIdle);
                    }
                    // A null sample ends the pass without updating anything; lastSample is
                    // dereferenced here, so it must already be set.
                    CpuMonitor.CpuSample curSample = this.stats.takeSample();
                    if (curSample != null) {
                        long user = curSample.user - this.stats.lastSample.user;
                        long system = curSample.system - this.stats.lastSample.system;
                        // The denominator is the total of the user, system and idle deltas since
                        // lastSample.
                        long total = user + system + (curSample.idle - this.stats.lastSample.idle);
                        // With no elapsed ticks, lastSample is kept, so the next delta spans both
                        // intervals.
                        if (totalWithIdle != 0.0d && total != 0L) {
                            this.stats.totalUsage.update(totalWithIdle);
                            double userRatio = ((double) user) / ((double) total);
                            this.stats.userRatio.update(userRatio);
                            double systemRatio = ((double) system) / ((double) total);
                            this.stats.systemRatio.update(systemRatio);
                            // Combined load scales the user plus system share by the aggregate;
                            // user 0.3, system 0.1 and aggregate 0.5 give 0.2.
                            this.stats.combinedRatio.update((userRatio + systemRatio) * totalWithIdle);
                            this.stats.lastSample = curSample;
                            busy = true;
                        }
                    }
                } else {
                    // Reached when either sum is zero; only an error is logged, and all tracked
                    // values keep their previous contents.
                    String tag = CpuMonitor.TAG;
                    byte[] encoded = {};
                    byte[] mask = {-15, 83};
                    int i = 0;
                    int j = 0;
                    while (i < encoded.length) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Logging.e(tag, new String(encoded, charset));
                }
            }
        }
        // Logs a summary at most every six seconds
        if (busy && SystemClock.elapsedRealtime() - stats.lastLogTime >= 6000L) {
            // Both the throttle check and this write to lastLogTime happen outside the lock; only
            // the summary is built under it.
            stats.lastLogTime = SystemClock.elapsedRealtime();
            String summary;
            synchronized (stats) {
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {};
                byte[] mask = {61, 120};
                StringDecoder decoder = DecoderHolder.decoder;
                builder.append(decoder.decode(encoded, mask));
                // Each tracker appears twice in the summary: once through its value field and once
                // through its getValue() result.
                builder.append(stats.format(stats.userRatio.value));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.userRatio.getValue()));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.systemRatio.value));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.systemRatio.getValue()));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.totalUsage.value));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.totalUsage.getValue()));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.combinedRatio.value));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                builder.append(stats.format(stats.combinedRatio.getValue()));
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                // The active-core count from this pass follows the four trackers.
                builder.append(stats.activeCount);
                builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                // Per-core ratios are appended in core order, each followed by a space.
                for (int index = 0; index < stats.cpuCount; index++) {
                    builder.append(stats.format(stats.coreUsages[index]));
                    builder.append(" ");
                }
                byte[] tail = {};
                byte[] tailMask = {18, 126};
                int i = 0;
                int j = 0;
                while (i < tail.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tail[i] ^= tailMask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The monitor's getStatus() text ends the summary.
                summary = builder.append(new String(tail, charset)).append(stats.getStatus()).toString();
            }
            Logging.d(CpuMonitor.TAG, summary);
            double userRatioValue = stats.userRatio.getValue();
            // The published figure is the sum of the user and system getValue results, narrowed to
            // float; 0.3 and 0.1 give 0.4.
            LVAndroidDeviceInfo.cpuUsage = (float) (stats.systemRatio.getValue() + userRatioValue);
        }
    }
}
