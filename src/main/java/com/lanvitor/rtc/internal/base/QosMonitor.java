/*
 * Collects QoS counters into sample groups and, on a periodic tick on the main thread, closes each
 * due group's sample, adds the shared tags, passes it to that group's listeners and then opens a
 * new sample. record adds each value to every group's QosStatsBundle while holding the group read
 * lock and that group's own lock. tickCallback runs on a Handler bound to the main looper and
 * schedules itself again every intervalSeconds while running is true. The locks nest in this
 * order: groupLock, then a group's lock, then tagLock.
 */
package com.lanvitor.rtc.internal.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Quality of service monitoring system.
 * 1. collects statistical data. {@link QosMonitor#record}
 * 2. generates reports. {@link StatsListener}
 */
public class QosMonitor {
    /**
     * Listeners get the live bundle, which the same tick clears and restarts right after
     * notification.
     */
    public interface StatsListener {
        /**
         * Final object. The caller should collect data timely.
         * DO NOT SAVE THIS REFERENCE!
         * THE VALUES ON THE OBJECT WILL CHANGE!
         */
        void onStats(Processor.QosStats stats);
    }

    public static class SampleGroup {
        public QosStatsBundle stats = new QosStatsBundle();
        /**
         * The number of ticks per sample; it must be positive, because the tick computes tickCount
         * modulo this value and zero would throw ArithmeticException.
         */
        public int sampleEvery;
        public final Object lock = new Object();
        public HashSet<StatsListener> listeners = new HashSet<>();
    }

    public Handler handler;
    public int intervalSeconds;
    /**
     * Counts the ticks handled while running, starting at zero, so every group is due on the first
     * tick.
     */
    public long tickCount;
    /**
     * The monitor's base time; restarted samples store their start as milliseconds since this
     * value.
     */
    public long startNanos;
    public AtomicBoolean running = new AtomicBoolean(false);

    public ReentrantReadWriteLock groupLock = new ReentrantReadWriteLock();
    public SparseArray<SampleGroup> groups = new SparseArray<>();

    public ReentrantReadWriteLock tagLock = new ReentrantReadWriteLock();
    public HashMap<String, String> tags = new HashMap<>();

    public QosMonitor(int intervalSeconds) {
        Looper mainLooper = Looper.getMainLooper();
        // Intervals below one second are raised to one, so 0 or -5 becomes 1 second.
        this.intervalSeconds = Math.max(intervalSeconds, 1);
        this.handler = new Handler(mainLooper, tickCallback);
    }

    public void record(Frame.StreamType streamType, Processor.QosStats.Endpoint endpoint, Processor.QosStats.Action action, Processor.QosStats.Unit unit, long value) {
        // Values recorded while the monitor is stopped are dropped rather than buffered.
        if (!running.get()) {
            return;
        }
        // Holding the read lock for the whole loop stops anyone holding the write lock from
        // changing groups during iteration.
        groupLock.readLock().lock();
        for (int i = 0; i < groups.size(); i++) {
            SampleGroup group = groups.valueAt(i);
            synchronized (group.lock) {
                group.stats.record(streamType, endpoint, action, unit, value);
            }
        }
        groupLock.readLock().unlock();
    }

    public Handler.Callback tickCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning without sending a new message ends the tick loop when the monitor stops.
            if (!running.get()) {
                return true;
            }
            if (msg.what != 1) {
                return true;
            }

            if (running.get()) {
                groupLock.readLock().lock();
                for (int i = 0; i < groups.size(); i++) {
                    SampleGroup group = groups.valueAt(i);
                    // With sampleEvery 3, the group is sampled on ticks 0, 3, 6 and so on.
                    if (tickCount % group.sampleEvery != 0) {
                        continue;
                    }
                    synchronized (group.lock) {
                        if (group.stats.isStarted()) {
                            // stop the sample and store its end offset
                            QosStatsBundle stopped = group.stats;
                            // This is the end offset from the monitor start: with accumulatedMs
                            // 5000 and 2000 ms since the sample started, endMs is 7000.
                            long endMs = (System.nanoTime() - stopped.startNanos) / 1000000L + stopped.accumulatedMs;
                            if (stopped.isStarted()) {
                                stopped.bundle.putLong(QosStatsBundle.elapsedKey, endMs);
                            }
                            // Clearing startNanos marks the sample as stopped, so
                            // QosStatsBundle.record ignores any value that arrives before the
                            // restart.
                            stopped.startNanos = 0L;
                            //tag
                            tagLock.readLock().lock();
                            for (Map.Entry<String, String> entry : tags.entrySet()) {
                                group.stats.bundle.putString(entry.getKey(), entry.getValue());
                            }
                            tagLock.readLock().unlock();
                            //notify
                            for (StatsListener listener : group.listeners) {
                                listener.onStats(group.stats);
                            }
                        }
                        // restart the sample and store its start offset
                        group.stats.bundle.clear();
                        QosStatsBundle restarted = group.stats;
                        restarted.startNanos = System.nanoTime();
                        restarted.accumulatedMs = (restarted.startNanos - startNanos) / 1000000L;
                        if (restarted.isStarted()) {
                            restarted.bundle.putLong(QosStatsBundle.intervalKey, restarted.accumulatedMs);
                        }
                    }
                }
                groupLock.readLock().unlock();
                tickCount++;
            }

            // Removing pending tick messages first keeps only one scheduled tick, even if a tick
            // was also posted from elsewhere.
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1, intervalSeconds, 0), intervalSeconds * 1000L);

            return true;
        }
    };

}
