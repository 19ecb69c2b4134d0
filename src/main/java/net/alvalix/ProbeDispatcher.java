/*
 * Process-wide entry point that owns one SocketConnectQueue and feeds probes into it. The
 * constructor sets a 60-second idle timeout and an empty listener, which the worker needs to be
 * non-null before it handles any probe. enqueue adds under the queue's monitor, starts a worker if
 * none is alive, and wakes a waiting one.
 */
package net.alvalix;

public class ProbeDispatcher {

    // Application-wide singleton
    public static volatile ProbeDispatcher instance;

    public static ProbeDispatcher getInstance() {
        // double-checked locking
        if (instance == null) {
            synchronized (ProbeDispatcher.class) {
                if (instance == null)
                    instance = new ProbeDispatcher();
            }
        }
        return instance;
    }

    public SocketConnectQueue<ConnectProbe> queue;

    public ProbeDispatcher() {
        SocketConnectQueue.Config<ConnectProbe> config = new SocketConnectQueue.Config<>();
        config.timeoutMs = 60000;
        config.listener = new SocketConnectQueue.Listener<ConnectProbe>() {
        };
        queue = new SocketConnectQueue<>(config);
    }

    /**
     * Adds a probe to the queue and starts the worker thread if none is running.
     */
    public void enqueue(ConnectProbe probe) {
        if (queue != null) {
            // The worker tests emptiness and clears its own field under this same monitor, so an
            // offered probe is always either taken by the live worker or a new worker is started.
            synchronized (queue.pending) {
                queue.pending.offer(probe);
                if (queue.worker == null)
                    queue.startWorker();
                queue.pending.notify();
            }
        }
    }
}
