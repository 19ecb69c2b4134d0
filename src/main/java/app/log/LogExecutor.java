/*
 * One worker thread, named by NamedThreadFactory "WriteLog", runs FileLogger's queued write tasks
 * in submission order.
 */
package app.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.exec.NamedThreadFactory;

public class LogExecutor {
    public static ExecutorService writeExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("WriteLog"));
}
