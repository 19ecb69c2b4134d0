package com.obleno.recordlib.service.model.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A media frame passed between the recorder's processors: its stream type ({@link #a}), a
 * reusable data buffer ({@link #b}) with the used length ({@link #c}) and a timestamp in
 * nanoseconds ({@link #d}). The one-letter names are the recorder library's own (it ships
 * minified); the nested types are the frame listener ({@link b_2}), the drop policy
 * ({@link a_2}) and the listener list ({@link c_2}).
 */
public class Frame {

    /** The frame type value the remote video path tags its frames with. */
    public static int e = 0;

    public enum StreamType {
        VIDEO, AUDIO
    }

    /** Stream type. */
    public StreamType a;
    /** Data buffer; may be longer than the data. */
    public byte[] b;
    /** Bytes of data in {@link #b}. */
    public int c;
    /** Timestamp, nanoseconds. */
    public long d;

    public Frame(byte[] buffer, long timestamp, StreamType type) {
        this.b = buffer;
        this.c = buffer != null ? buffer.length : 0;
        this.d = timestamp;
        this.a = type;
    }

    /** Makes sure the buffer holds at least capacity bytes; the old data is not kept. */
    public void a(int capacity) {
        if (b == null || b.length < capacity) {
            b = new byte[Math.max(capacity, 0)];
        }
    }

    /** Decides whether frames are dropped; {@link #a} keeps every frame. */
    public interface a_2 {
        a_2 a = new a_2() {
            @Override
            public boolean shouldDrop(Frame frame) {
                return false;
            }
        };

        boolean shouldDrop(Frame frame);
    }

    /** Receives frames. */
    public interface b_2 {
        void onNewFrame(Frame frame);
    }

    /**
     * The listeners of a processor. One listener is kept in {@link #c}; from the second on all go
     * into {@link #b}. {@link #a} guards both; once {@link #d} is set no frame is passed on.
     */
    public static class c_2 {
        public final ReentrantReadWriteLock a = new ReentrantReadWriteLock();
        public final List<b_2> b = new ArrayList<>();
        public b_2 c;
        public volatile boolean d;

        /** Drops every listener and lets frames through again. */
        public void a() {
            a.writeLock().lock();
            try {
                b.clear();
                c = null;
                d = false;
            } finally {
                a.writeLock().unlock();
            }
        }

        /** Passes frame to every listener. */
        public void b(Frame frame) {
            if (d || frame == null) {
                return;
            }
            a.readLock().lock();
            try {
                if (c != null) {
                    c.onNewFrame(frame);
                }
                for (b_2 listener : b) {
                    listener.onNewFrame(frame);
                }
            } finally {
                a.readLock().unlock();
            }
        }

        public void clear() {
            a();
        }
    }
}
