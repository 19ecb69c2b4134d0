package com.obleno.recordlib.service.model.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A stage of the recorder that is started and stopped and takes frames. Nested are the stats
 * ({@link QosStats}), the state listener ({@link b_2}), the stat key helper ({@link c_2}) and the
 * stats manager ({@link d_2}) that counts frames and bytes and reports them periodically. The
 * one-letter names are the recorder library's own (it ships minified).
 */
public interface Processor extends Frame.b_2 {

    void start();

    void stop();

    /** Counters and values of a processor over one report period. */
    interface QosStats {
        enum Endpoint { INPUT, OUTPUT }

        enum Action { KEEP, DROP }

        enum Unit { FRAME, BYTE }

        /** The value under key, 0 when there is none. */
        long get(String key);

        /** Every value by key. */
        Map<String, Long> values();
    }

    /** Hears of a processor's state. */
    interface b_2 {
        /** Stopped. */
        void a();

        /** Started. */
        void b();

        /** Start failed. */
        void c(int error, String message);

        /** A stats report. */
        void d(QosStats stats);

        /** Microphone level against its base line. */
        void onProgress(int volume, int baseLine);
    }

    /** Stat keys. */
    final class c_2 {
        private c_2() {
        }

        /** The key as stats store it: trimmed, never null. */
        public static String c(String key) {
            return key == null ? "" : key.trim();
        }

        /** The counter key of a stream, endpoint, action and unit. */
        public static String key(Frame.StreamType type, QosStats.Endpoint endpoint,
                                 QosStats.Action action, QosStats.Unit unit) {
            return type.name().toLowerCase() + '_' + endpoint.name().toLowerCase() + '_'
                    + action.name().toLowerCase() + '_' + unit.name().toLowerCase();
        }
    }

    /**
     * The stats manager. {@link #a} is the base report period in seconds; listeners registered
     * with a ratio r hear every r-th period ({@link #g}). {@link #b} ticks on message 1 while
     * {@link #e} is set; {@link #d} is when counting started (nanoseconds). {@link #i} holds text
     * values under {@link #h}.
     */
    class d_2 {
        public final int a;
        public final Handler b;
        public long d;
        public final AtomicBoolean e = new AtomicBoolean(false);
        public final ReentrantReadWriteLock f = new ReentrantReadWriteLock();
        public final SparseArray<b_2> g = new SparseArray<>();
        public final ReentrantReadWriteLock h = new ReentrantReadWriteLock();
        public final Map<String, String> i = new HashMap<>();
        /** Counters and values of the running period. */
        public final Map<String, Long> values = new HashMap<>();
        public long ticks;

        public d_2(int seconds) {
            this.a = Math.max(seconds, 1);
            this.b = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != 1 || !e.get()) {
                        return;
                    }
                    report();
                    sendMessageDelayed(obtainMessage(1, a, 0), a * 1000L);
                }
            };
        }

        /** Adds value to the counter of a stream, endpoint, action and unit. */
        public void a(Frame.StreamType type, QosStats.Endpoint endpoint, QosStats.Action action,
                      QosStats.Unit unit, long value) {
            if (type == null) {
                return;
            }
            String key = Processor.c_2.key(type, endpoint, action, unit);
            synchronized (values) {
                Long old = values.get(key);
                values.put(key, (old != null ? old : 0L) + value);
            }
        }

        /** Sets a value. */
        public void b(String key, long value) {
            synchronized (values) {
                values.put(key, value);
            }
        }

        /** Clears every counter and value. */
        public void c() {
            synchronized (values) {
                values.clear();
            }
            h.writeLock().lock();
            i.clear();
            h.writeLock().unlock();
            ticks = 0;
        }

        /** Sets a gauge value. */
        public void d(String key, long value) {
            b(key, value);
        }

        /** Hands a snapshot to the listeners due this period. */
        public void report() {
            ticks++;
            final Map<String, Long> snapshot;
            synchronized (values) {
                snapshot = new HashMap<>(values);
            }
            QosStats stats = new QosStats() {
                @Override
                public long get(String key) {
                    Long value = snapshot.get(key);
                    return value != null ? value : 0L;
                }

                @Override
                public Map<String, Long> values() {
                    return snapshot;
                }
            };
            List<c_2> due = new ArrayList<>();
            f.readLock().lock();
            try {
                for (int index = 0; index < g.size(); index++) {
                    b_2 entry = g.valueAt(index);
                    if (entry.a > 0 && ticks % entry.a == 0) {
                        due.addAll(entry.d);
                    }
                }
            } finally {
                f.readLock().unlock();
            }
            for (c_2 listener : due) {
                listener.onStatsInfo(stats);
            }
        }

        /** The listeners that hear every {@link #a}-th period. */
        public static class b_2 {
            public int a = 1;
            public final List<c_2> d = new ArrayList<>();

            public b_2(Object unused) {
            }
        }

        /** Hears the stats reports. */
        public interface c_2 {
            void onStatsInfo(QosStats stats);
        }
    }
}
