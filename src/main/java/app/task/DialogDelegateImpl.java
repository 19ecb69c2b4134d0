package app.task;

/**
 * Pool sizes for the bounded background executor of TaskExecutors, from the number of processors.
 */
public class DialogDelegateImpl {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = cpuCount * 2 + 1;
}
