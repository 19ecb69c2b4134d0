package com.lanvitor.rtc.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The buffer of a local video frame holds the Y plane and the two half-size chroma planes. */
public class I420FrameTest {

    @Test
    public void bufferHoldsLumaAndBothChromaPlanes() {
        I420Frame frame = new I420Frame(5, 3);
        // stride 5, chroma stride 3 and 2 chroma rows: 5 * 3 + 2 * 3 * 2
        assertEquals(27, frame.byteCount());
        assertEquals(27, frame.buffer.capacity());
        assertEquals(3, frame.uvStride);
    }

    @Test
    public void widerStrideGrowsTheBufferAndNarrowerOneIsIgnored() {
        I420Frame frame = new I420Frame(4, 2);
        frame.setDimensions(4, 2, 8);
        assertEquals(8 * 2 + 2 * 4 * 1, frame.byteCount());
        frame.setDimensions(6, 2, 2);
        assertEquals(6, frame.stride);
        assertEquals(6 * 2 + 2 * 3 * 1, frame.byteCount());
    }

    @Test
    public void sameSizeKeepsTheBufferAndEmptySizeDropsIt() {
        I420Frame frame = new I420Frame(4, 4);
        ByteBuffer buffer = frame.buffer;
        frame.setDimensions(4, 4, 4);
        assertSame(buffer, frame.buffer);
        frame.setDimensions(0, 4, 4);
        assertNull(frame.buffer);
    }
}
