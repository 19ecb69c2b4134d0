package app.cpu;

import android.content.Context;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the CPU load of the device while the RTC engine runs: per-core frequency against its maximum
 * (from sysfs) and the user / system / idle times of /proc/stat, every two seconds on its own thread
 * (CpuUsageSampler does one sample).
 */
public class CpuMonitor {
    public static final String TAG = "CpuMonitor";

    private static final int SAMPLE_INTERVAL_MS = 2000;
    private static final int AVERAGE_SAMPLES = 5;
    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    private static final String PROC_STAT = "/proc/stat";

    /**
     * The latest value and the mean of the last few.
     */
    public static class MovingAverage {
        private final double[] window;
        private int count;
        private int next;
        private double sum;
        public double value;

        public MovingAverage(int size) {
            window = new double[size];
        }

        public void update(double newValue) {
            value = newValue;
            sum -= window[next];
            window[next] = newValue;
            sum += newValue;
            next = (next + 1) % window.length;
            if (count < window.length) {
                count++;
            }
        }

        public double getValue() {
            return count == 0 ? 0.0d : sum / count;
        }
    }

    /**
     * Cumulative jiffies of /proc/stat's cpu line.
     */
    public static class CpuSample {
        public final long user;
        public final long system;
        public final long idle;

        public CpuSample(long user, long system, long idle) {
            this.user = user;
            this.system = system;
            this.idle = idle;
        }
    }

    public final Context context;
    public ScheduledExecutorService executor;
    public boolean initialized;
    public int cpuCount;
    public int activeCount;
    public double[] coreUsages;
    public long[] cachedValues;
    public String[] paths;
    public String[] pendingPaths;
    public CpuSample lastSample = new CpuSample(0, 0, 0);
    public long lastLogTime;
    public final MovingAverage userRatio = new MovingAverage(AVERAGE_SAMPLES);
    public final MovingAverage systemRatio = new MovingAverage(AVERAGE_SAMPLES);
    public final MovingAverage totalUsage = new MovingAverage(AVERAGE_SAMPLES);
    public final MovingAverage combinedRatio = new MovingAverage(AVERAGE_SAMPLES);

    public static boolean isSupported() {
        return new File(PROC_STAT).canRead();
    }

    public CpuMonitor(Context context) {
        this.context = context;
        lastLogTime = SystemClock.elapsedRealtime();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new CpuUsageSampler(this), 0, SAMPLE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Finds the cores and their frequency files; a core's maximum frequency is read once it is known.
     */
    public void initialize() {
        cpuCount = Runtime.getRuntime().availableProcessors();
        coreUsages = new double[cpuCount];
        cachedValues = new long[cpuCount];
        paths = new String[cpuCount];
        pendingPaths = new String[cpuCount];
        for (int i = 0; i < cpuCount; i++) {
            String dir = CPU_DIR + "cpu" + i + "/cpufreq/";
            paths[i] = dir + "scaling_cur_freq";
            pendingPaths[i] = dir + "cpuinfo_max_freq";
        }
        lastSample = takeSample();
        if (lastSample == null) {
            lastSample = new CpuSample(0, 0, 0);
        }
        initialized = true;
    }

    /**
     * The number at the start of a sysfs file, or 0 when it can't be read.
     */
    public long readValue(String path) {
        if (path == null) {
            return 0L;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? 0L : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0L;
        }
    }

    public CpuSample takeSample() {
        try (BufferedReader reader = new BufferedReader(new FileReader(PROC_STAT))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            String[] fields = line.trim().split("\\s+");
            if (fields.length < 5) {
                return null;
            }
            long user = Long.parseLong(fields[1]) + Long.parseLong(fields[2]);
            long system = Long.parseLong(fields[3]);
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0L);
            return new CpuSample(user, system, idle);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    public String format(double ratio) {
        return String.format(Locale.US, "%.0f", ratio * 100.0d);
    }

    /**
     * The share of the cores that run, as text.
     */
    public String getStatus() {
        return activeCount + "/" + cpuCount;
    }
}
