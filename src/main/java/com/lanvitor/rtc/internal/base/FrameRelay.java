/*
 * Relays frames to registered listeners while counting them in its own QosMonitor. onNewFrame
 * counts a frame as INPUT and hands it to processFrame, which by default calls forwardFrame to
 * count it as OUTPUT and deliver it under the listener set's read lock. Subclasses can override
 * processFrame to change what gets forwarded. The started, pending and cancelled flags gate
 * delivery through isActive, and start and stop also arm or halt the monitor's periodic handler
 * message.
 */
package com.lanvitor.rtc.internal.base;

import android.os.Handler;

import media.render.LockedListenerSet;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameRelay implements Frame.FrameListener, QosMonitor.StatsListener {

    public Frame.FrameListenerRegistry listeners = new Frame.FrameListenerRegistry();

    public QosMonitor qosController;

    public AtomicBoolean started = new AtomicBoolean(false);
    public AtomicBoolean pending = new AtomicBoolean(false);
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    public AtomicBoolean ready = new AtomicBoolean(true);

    static {
        byte[] data = {};
        byte[] key = {105, 125};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public FrameRelay(int intervalSeconds) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        qosController = new QosMonitor(intervalSeconds);

        // listeners are grouped by the number of base intervals, rounded up
        int groupKey = 1;
        int baseInterval = qosController.intervalSeconds;
        if (intervalSeconds > baseInterval) {
            // For example, with a base interval of 2 and a requested interval of 5 the key is (5 +
            // 2 - 1) / 2 = 3; any request at or below the base keeps key 1.
            groupKey = (intervalSeconds + baseInterval - 1) / baseInterval;
        }
        // Held across the get and the put so the lookup-then-insert cannot interleave with other
        // access to groups.
        qosController.groupLock.writeLock().lock();
        QosMonitor.SampleGroup group = qosController.groups.get(groupKey);
        if (group == null) {
            group = new QosMonitor.SampleGroup();
            group.sampleEvery = groupKey;
            qosController.groups.put(groupKey, group);
        }
        group.listeners.add(this);
        qosController.groupLock.writeLock().unlock();
    }

    /**
     * Null frames and frames that arrive while inactive are dropped before counting; each
     * delivered frame adds 1 to the OUTPUT frame count and byteCount() to the OUTPUT byte count.
     */
    public void forwardFrame(Frame frame) {
        if (frame == null || !isActive()) {
            return;
        }
        qosController.record(frame.streamType, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 1L);
        qosController.record(frame.streamType, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, frame.byteCount());

        LockedListenerSet registry = listeners;
        // The read lock lets several forwards run at once, while stop takes the write lock to
        // clear the set and so waits for any delivery in progress.
        registry.lock.readLock().lock();
        for (Iterator iterator = registry.listeners.iterator(); iterator.hasNext();) {
            Frame.FrameListener listener = (Frame.FrameListener) iterator.next();
            if (listener != null) {
                listener.onNewFrame(frame);
            }
        }
        registry.lock.readLock().unlock();
    }

    public void start() {
        started.set(true);
        pending.set(false);

        QosMonitor monitor = qosController;
        // Only a start that finds the monitor idle arms it; removing message 1 first leaves at
        // most one queued, and arg1 carries the interval.
        if (!monitor.running.get()) {
            monitor.running.set(true);
            monitor.startNanos = System.nanoTime();
            monitor.handler.removeMessages(1);
            Handler handler = monitor.handler;
            handler.sendMessage(handler.obtainMessage(1, monitor.intervalSeconds, 0));
        }
    }

    public void stop() {
        started.set(false);
        cancelled.set(false);

        QosMonitor monitor = qosController;
        if (monitor.running.get()) {
            monitor.running.set(false);
            monitor.handler.removeMessages(1);
        }
        // This also removes the group registration made in the constructor, and start does not add
        // it back.
        monitor.groupLock.writeLock().lock();
        for (int i = 0; i < monitor.groups.size(); i++) {
            monitor.groups.valueAt(i).listeners.clear();
        }
        monitor.groups.clear();
        monitor.groupLock.writeLock().unlock();

        LockedListenerSet registry = listeners;
        registry.lock.writeLock().lock();
        registry.listeners.clear();
        registry.lock.writeLock().unlock();
    }

    public void processFrame(Frame frame) {
        forwardFrame(frame);
    }

    /**
     * pending marks a start in progress so a second call returns early; start clears it again, and
     * isActive is false while it is set.
     */
    public void requestStart() {
        if (started.get() || pending.get()) {
            return;
        }
        pending.set(true);

        start();
    }

    public void requestStop() {
        // cancelled plays the same role for stop, which clears it again before returning.
        if (!started.get() || cancelled.get()) {
            return;
        }
        cancelled.set(true);
        stop();
    }

    public boolean isRunning() {
        return started.get();
    }

    /**
     * Delivery needs started and ready true with no start or stop in progress.
     */
    public boolean isActive() {
        return started.get() && ready.get() && !pending.get() && !cancelled.get();
    }

    @Override
    public void onStats(Processor.QosStats stats) {

    }

    @Override
    public void onNewFrame(Frame frame) {
        // Input is counted before processFrame, so a subclass whose processFrame drops frames
        // still shows input but no output.
        if (frame == null || !isActive()) {
            return;
        }
        qosController.record(frame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 1L);
        qosController.record(frame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, frame.byteCount());

        processFrame(frame);
    }
}
