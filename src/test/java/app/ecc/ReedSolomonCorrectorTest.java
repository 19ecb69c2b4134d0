package app.ecc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import org.junit.Test;

public class ReedSolomonCorrectorTest {

    // data words followed by their EC words, over the 64-element field the corrector uses
    private static int[] encode(int[] data, int ecWords) {
        int[] words = new int[data.length + ecWords];
        System.arraycopy(data, 0, words, 0, data.length);
        new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(words, ecWords);
        return words;
    }

    private static byte[] toBytes(int[] words) {
        byte[] bytes = new byte[words.length];
        for (int i = 0; i < words.length; i++) {
            bytes[i] = (byte) words[i];
        }
        return bytes;
    }

    @Test
    public void correctsDamagedDataWordsAtAnOffset() throws Exception {
        int[] words = encode(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 6);
        byte[] buffer = new byte[words.length + 3];
        System.arraycopy(toBytes(words), 0, buffer, 3, words.length);
        byte[] expected = buffer.clone();
        buffer[3 + 1] = 60;
        buffer[3 + 7] = 0;

        new ReedSolomonCorrector().decode(buffer, 3, 10, 6, 0);

        assertArrayEquals(expected, buffer);
    }

    @Test
    public void interleavedModeTouchesOnlyItsOwnHalf() throws Exception {
        // two streams of 4 data + 4 EC words, woven even/odd
        int[] even = encode(new int[] {11, 12, 13, 14}, 4);
        int[] odd = encode(new int[] {21, 22, 23, 24}, 4);
        byte[] buffer = new byte[16];
        for (int i = 0; i < 8; i++) {
            buffer[2 * i] = (byte) even[i];
            buffer[2 * i + 1] = (byte) odd[i];
        }
        buffer[2] = 50;   // even stream, data word 1
        buffer[3] = 51;   // odd stream, data word 1

        new ReedSolomonCorrector().decode(buffer, 0, 8, 8, 1);

        assertEquals(12, buffer[2]);
        assertEquals(51, buffer[3]);
    }

    @Test(expected = ChecksumException.class)
    public void tooManyErrorsAreAChecksumFailure() throws Exception {
        byte[] buffer = toBytes(encode(new int[] {1, 2, 3, 4, 5, 6}, 2));
        buffer[0] = 40;
        buffer[1] = 41;
        buffer[2] = 42;

        new ReedSolomonCorrector().decode(buffer, 0, 6, 2, 0);
    }
}
