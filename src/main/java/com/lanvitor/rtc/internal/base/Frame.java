package com.lanvitor.rtc.internal.base;

import media.render.LockedListenerSet;

/**
 * A media frame passed between capture, processing and the engine: its data, timestamp and stream type.
 */
public abstract class Frame {

    public enum StreamType {
        VIDEO, AUDIO
    }

    public interface FrameListener {
        void onNewFrame(Frame frame);
    }

    public static class FrameListenerRegistry extends LockedListenerSet<FrameListener> {
    }

    public Object data;
    public long timestamp;
    public StreamType streamType;

    public Frame(Object data, long timestamp, StreamType streamType) {
        this.data = data;
        this.timestamp = timestamp;
        this.streamType = streamType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public abstract int byteCount();
}
