/*
 * Runs the worker loop for AsyncConsumer: it waits on the consumer's queue monitor, polls one item
 * and calls the listener outside the lock, so enqueue is not blocked while an item is processed.
 * If a wait of waitTimeMillis ends with the queue still empty, or the thread is interrupted, it
 * clears consumer.consumerThread while still holding the lock and returns.
 */
package app.report3;

import app.live.config.PriorityThread;

public class ConsumerThread extends PriorityThread {
    public final AsyncConsumer consumer;

    public ConsumerThread(AsyncConsumer consumer, String name) {
        super(name);
        this.consumer = consumer;
    }

    @Override
    public void run() {
        while (true) {
            Object item;
            synchronized (consumer.queue) {
                while (consumer.queue.isEmpty()) {
                    try {
                        consumer.queue.wait(consumer.waitTimeMillis);
                    } catch (InterruptedException e) {
                        consumer.consumerThread = null;
                        return;
                    }
                    if (consumer.queue.isEmpty()) {
                        consumer.consumerThread = null;
                        return;
                    }
                }
                item = consumer.queue.poll();
            }
            if (consumer.listener != null) {
                //noinspection unchecked
                consumer.listener.accept(item);
            }
        }
    }
}
