/*
 * Single-worker queue that tests TCP reachability of queued probes one at a time. Producers add
 * items to pending under its monitor and call startWorker when worker is null. The worker takes
 * items oldest first, connects a socket with the probe's timeout, records start and end times,
 * reports through the probe's callback and closes the socket. If nothing arrives within the idle
 * timeout, the worker clears its own field and exits, so the next producer starts a new one.
 */
package net.alvalix;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;

import app.live.config.PriorityThread;

public class SocketConnectQueue<E> {

    /**
     * Cleared by the worker only while holding the pending monitor.
     */
    public Thread worker = null;
    public final Queue<E> pending = new LinkedList<>();

    public final int idleTimeoutMs;
    public final Listener<E> listener;

    public SocketConnectQueue(Config<E> config) {
        this.idleTimeoutMs = config.timeoutMs;
        this.listener = config.listener;
    }

    public final void startWorker() {
        // The thread name comes from this array through the same repeating-key XOR as in
        // EnabledProbe.
        byte[] nameBytes = {-126, -40, -81, -60, -76, -38, -92, -59, -107, -33, -77, -46, -96, -45};
        byte[] key = {-63, -73};
        int length = nameBytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            nameBytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        final String name = new String(nameBytes, charset);
        worker = new PriorityThread(name) {
            @Override
            public void run() {
                E item;

                while (true) {
                    Socket socket = null;
                    synchronized (pending) {
                        if (pending.isEmpty()) {
                            try {
                                pending.wait(idleTimeoutMs);
                                // Still empty after the wait means the idle timeout passed, so the
                                // worker retires; clearing worker inside the lock lets the next
                                // enqueue see null and start a fresh thread.
                                if (pending.isEmpty()) {
                                    worker = null;
                                    return;
                                }
                            } catch (InterruptedException e) {
                                worker = null;
                                return;
                            }
                        }
                        item = pending.poll();
                    }

                     // With a null listener, items are dequeued and dropped.
                     if (listener != null) {
                         // The cast throws ClassCastException for any item that is not a
                         // ConnectProbe.
                         ConnectProbe connProbe = (ConnectProbe) item;
                         try {
                             if (connProbe != null && connProbe.isEnabled()) {
                                 connProbe.startTime = System.currentTimeMillis();
                                 socket = new Socket();
                                 // Blocks for up to timeoutMs; a timeout of 0, the ConnectProbe
                                 // default, means no limit for java.net.Socket.
                                 socket.connect(new InetSocketAddress(connProbe.host, connProbe.port), connProbe.timeoutMs);
                                 connProbe.endTime = System.currentTimeMillis();
                                 if (connProbe.callback != null) {
                                     connProbe.callback.onResult(socket.isConnected());
                                 }
                             } else if (connProbe != null) {
                                 if (connProbe.callback != null)
                                     connProbe.callback.onResult(false);
                             }
                         } catch (Exception e) {
                             // An unresolved host, refused connection or timeout lands here,
                             // recording the end time and reporting false.
                             connProbe.endTime = System.currentTimeMillis();
                             if (connProbe.callback != null)
                                 connProbe.callback.onResult(false);
                         }
                         try {
                             if (socket != null && socket.isConnected()) {
                                 socket.close();
                             }
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                     }
                }
            }
        };
        worker.start();
    }

    /**
     * Has no methods; the worker only checks that one is present.
     */
    public interface Listener<E> {

    }

    public static class Config<E> {
        /**
         * Default idle timeout of 17 seconds; ProbeDispatcher sets 60 seconds instead.
         */
        public int timeoutMs = 17000;
        public Listener<E> listener = null;
    }
}
