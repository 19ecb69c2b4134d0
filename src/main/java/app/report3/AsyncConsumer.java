/*
 * Hands items to one background ConsumerThread, which passes them to the listener in FIFO order.
 * enqueue adds an item while holding the queue's monitor, starts a worker if consumerThread is
 * null and notifies it. The worker exits after waiting waitTimeMillis on an empty queue and sets
 * consumerThread back to null, so the next enqueue starts a new one. The queue object is also the
 * lock shared with ConsumerThread.
 */
package app.report3;

import java.util.LinkedList;
import java.util.Queue;

public class AsyncConsumer<E> {
    public final int waitTimeMillis;
    public final ItemListener<E> listener;

    public Thread consumerThread = null;
    public final Queue<E> queue = new LinkedList<>();

    public AsyncConsumer(AsyncConsumerBuilder<E> builder, ConsumerThread consumerThread) {
        this.waitTimeMillis = builder.waitTimeMillis;
        this.listener = builder.listener;
    }

    public void enqueue(E t) {
        if (t == null) {
            return;
        }
        synchronized (queue) {
            queue.offer(t);
            if (consumerThread == null) {
                consumerThread = new ConsumerThread(this, "Thread_AsyncConsumer");
                consumerThread.start();
            }
            queue.notify();
        }
    }

    public int size() {
        synchronized (queue) {
            return queue.size();
        }
    }

    public interface ItemListener<E> {
        void accept(E item);
    }

    public static class AsyncConsumerBuilder<E> {
        /**
         * A worker waits 17 seconds on an empty queue before it exits, unless setWaitTime sets
         * another positive value.
         */
        public int waitTimeMillis = 17_000;
        public ItemListener<E> listener = null;

        public AsyncConsumerBuilder<E> setWaitTime(int waitTimeMillis) {
            if (waitTimeMillis <= 0) {
                throw new IllegalArgumentException("The wait time should be positive integer.");
            }
            this.waitTimeMillis = waitTimeMillis;
            return this;
        }

        public AsyncConsumer<E> build() {
            return new AsyncConsumer<>(this, null);
        }
    }
}
