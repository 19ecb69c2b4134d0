package app.session3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitReaderTest {

    @Test
    public void readsBitsAcrossByteBoundariesMostSignificantFirst() {
        BitReader reader = new BitReader(new byte[]{(byte) 0b10110011, (byte) 0b01010101});

        assertEquals(0b101, reader.readBits(3));
        assertEquals(0b1001101, reader.readBits(7));
        assertEquals(6, reader.bitsRemaining());
        assertEquals(0b010101, reader.readBits(6));
        assertEquals(0, reader.bitsRemaining());
    }

    @Test(expected = IllegalArgumentException.class)
    public void readingMoreBitsThanRemainThrows() {
        BitReader reader = new BitReader(new byte[]{1});
        reader.readBits(3);
        reader.readBits(6);
    }

    @Test
    public void growDoublesTheRingAndMovesTheHeadToTheStart() {
        BitReader ring = new BitReader(2);
        Object[] items = (Object[]) ring.buffer;
        for (int i = 0; i < items.length; i++) {
            items[i] = i;
        }
        ring.bytePos = 10;

        ring.grow();

        Object[] grown = (Object[]) ring.buffer;
        assertEquals(32, grown.length);
        assertEquals(0, ring.bytePos);
        assertEquals(16, ring.bitPos);
        Object[] expected = new Object[16];
        for (int i = 0; i < 16; i++) {
            expected[i] = (10 + i) % 16;
        }
        Object[] firstHalf = new Object[16];
        System.arraycopy(grown, 0, firstHalf, 0, 16);
        assertArrayEquals(expected, firstHalf);
    }
}
