package bitmatrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitMatrixTest {

    @Test
    public void cellsAreAddressedByColumnThenRowAndPrintedRowByRow() {
        BitMatrix m = new BitMatrix(3, 2);
        m.setBoolean(2, 0, true);
        m.set(0, 1, 1);
        m.set(1, 1, 2);

        assertEquals(1, m.get(2, 0));
        assertEquals(0, m.get(0, 0));
        assertEquals(" 0 0 1\n 1   0\n", m.toString());
    }
}
