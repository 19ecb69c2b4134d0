/*
 * Reads bit fields, most significant bit first, from a byte array, tracking a byte index and a bit
 * offset within that byte. The mode constructor and grow treat buffer as an Object array instead,
 * so readBits and bitsRemaining work only on a reader built from bytes.
 */
package app.session3;

import app.util.ArrayUtil;

public class BitReader {

    public Object buffer;
    public int bytePos;
    public int bitPos;

    // Doubles the capacity, moving the elements from the head to the start of the new array.
    public void grow() {
        Object src = this.buffer;
        Object[] next = new Object[((Object[])src).length << 1];
        ArrayUtil.copyRange((Object[])src, next, 0, bytePos, 0, 10);
        ArrayUtil.copyRange((Object[])this.buffer, next, ((Object[])this.buffer).length - bytePos, 0, bytePos, 4);
        this.buffer = next;
        this.bytePos = 0;
        this.bitPos = ((Object[])src).length;
    }

    /**
     * Counts unread bits: with 3 bytes, bytePos 1 and bitPos 3, the result is (3 - 1) * 8 - 3 =
     * 13.
     */
    public int bitsRemaining() {
        return (((byte[])this.buffer).length - this.bytePos) * 8 - this.bitPos;
    }

    public BitReader(int mode) {

        if (mode != 2) {
            this.bitPos = 0;
        } else {
            this.buffer = new Object[16];
        }

    }

    public BitReader(byte[] data) {
        this.buffer = data;
    }

    /**
     * Takes the rest of a partly read byte first, then whole bytes, then the leading bits of the
     * next byte. With bytes 0xAB 0xCD, bitPos 4 and count 8, it takes 0xB, then 0xC from the top
     * of 0xCD, and returns 0xBC with bytePos 1 and bitPos 4.
     */
    public int readBits(int count) {
        // A count outside 1 to 32 or beyond bitsRemaining throws with the count as message; a
        // 32-bit read can return a negative int.
        if (count >= 1 && count <= 32 && count <= this.bitsRemaining()) {
            int result = 0;
            int offset = this.bitPos;
            if (offset > 0) {
                int available = 8 - offset;
                int taken = Math.min(count, available);
                int shift = available - taken;
                result = (255 >> 8 - taken << shift & ((byte[])this.buffer)[this.bytePos]) >> shift;
                count -= taken;
                int newBitPos = this.bitPos + taken;
                this.bitPos = newBitPos;
                if (newBitPos == 8) {
                    this.bitPos = 0;
                    ++this.bytePos;
                }
            }

            if (count > 0) {
                for (; count >= 8; count -= 8) {
                    result = result << 8 | ((byte[])this.buffer)[this.bytePos] & 255;
                    ++this.bytePos;
                }

                if (count > 0) {
                    // Any remaining partial read starts at bit 0, so the mask selects the top
                    // count bits of the byte.
                    int shift = 8 - count;
                    result = result << count | (255 >> shift << shift & ((byte[])this.buffer)[this.bytePos]) >> shift;
                    this.bitPos += count;
                }
            }

            return result;
        } else {
            throw new IllegalArgumentException(String.valueOf(count));
        }
    }
}
