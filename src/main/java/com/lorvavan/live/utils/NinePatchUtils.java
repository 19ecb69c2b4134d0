/*
 * Reads the padding, stretch divisions and colors out of a serialized nine-patch chunk. The byte
 * layout is one flag byte, three count bytes, two skipped ints, four padding ints and one skipped
 * int. After that come the x divisions, y divisions and colors as ints in native byte order.
 */
package com.lorvavan.live.utils;

import android.graphics.Rect;

import app.text.ConvertHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class NinePatchUtils {
    /**
     * A first chunk byte equal to this makes parse return null instead of a Chunk.
     */
    public static final int EMPTY = 0;

    static {
        // XOR-decodes a string that is not kept
        byte[] tag = {-117, 32, -85, 44, -116, 36, -92, 46, -96, 28, -79, 32, -87, 58};
        byte[] key = {-59, 73};
        for (int i = 0; i < tag.length; i++) {
            tag[i] ^= key[i % key.length];
        }
        new String(tag, StandardCharsets.UTF_8);
    }

    public static class Chunk {
        public final Rect padding = new Rect();
        public int[] xDivs;
        public int[] yDivs;
        public int[] colors;

        public static void checkCount(int count) {
            // Divisions come in start/end pairs, so a count must be even and nonzero. For example,
            // 2 passes, while 0 and 3 throw with the count appended to the message.
            if (count == 0 || (count & 1) != 0) {
                // XOR-decode the error message
                byte[] message = {-118, 42, -107, 37, -113, 45, -121, 100, -115, 45, -115, 33, -50, 52, -126, 48, -128, 44, -39,
                        100};
                byte[] key = {-29, 68};
                for (int i = 0; i < message.length; i++) {
                    message[i] ^= key[i % key.length];
                }
                throw new RuntimeException(ConvertHelper.appendStringInt(new StringBuilder(), new String(message, StandardCharsets.UTF_8), count));
            }
        }

        public static void readInts(int[] array, ByteBuffer buffer) {
            for (int i = 0, count = array.length; i < count; ++i) {
                // Each element consumes four bytes. A buffer that is too short throws
                // BufferUnderflowException.
                array[i] = buffer.getInt();
            }
        }

        public static Chunk parse(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            if (buffer.get() == EMPTY) {
                return null;
            }

            Chunk chunk = new Chunk();
            // The counts are single bytes read in this order: x divisions, y divisions, colors.
            // Only the first two are validated.
            chunk.xDivs = new int[buffer.get()];
            chunk.yDivs = new int[buffer.get()];
            chunk.colors = new int[buffer.get()];

            checkCount(chunk.xDivs.length);
            checkCount(chunk.yDivs.length);

            // two unused header ints
            buffer.getInt();

            buffer.getInt();

            // Padding is stored in the order left, right, top, bottom.
            chunk.padding.left = buffer.getInt();
            chunk.padding.right = buffer.getInt();
            chunk.padding.top = buffer.getInt();
            chunk.padding.bottom = buffer.getInt();

            // unused header int
            buffer.getInt();

            // With 2, 2 and 9 as the counts, the header takes 32 bytes and these reads take 52
            // more, 84 bytes in all.
            readInts(chunk.xDivs, buffer);
            readInts(chunk.yDivs, buffer);
            readInts(chunk.colors, buffer);
            return chunk;
        }
    }
}
