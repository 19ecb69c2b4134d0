package app.symbol;

import java.util.Arrays;

/**
 * The module bits of a Data Matrix symbol's data area: the writer places each codeword's eight bits
 * in the standard's diagonal pattern (ECC 200); a bit not yet placed reads -1.
 */
public class ModulePlacement {
    public final String codewords;
    public final int numrows;
    public final int numcols;
    public final byte[] bits;

    public ModulePlacement(String codewords, int numcols, int numrows) {
        this.codewords = codewords;
        this.numcols = numcols;
        this.numrows = numrows;
        this.bits = new byte[numcols * numrows];
        Arrays.fill(this.bits, (byte) -1);
    }

    public boolean hasBit(int col, int row) {
        return bits[row * numcols + col] >= 0;
    }

    public void setBit(int col, int row, boolean bit) {
        bits[row * numcols + col] = (byte) (bit ? 1 : 0);
    }

    /** Places bit (1 to 8) of codeword pos at row, col, wrapping past the edges as the standard does. */
    public void setCorner(int row, int col, int pos, int bit) {
        if (row < 0) {
            row += numrows;
            col += 4 - ((numrows + 4) % 8);
        }
        if (col < 0) {
            col += numcols;
            row += 4 - ((numcols + 4) % 8);
        }
        int v = codewords.charAt(pos);
        v &= 1 << (8 - bit);
        setBit(col, row, v != 0);
    }

    /** Places the eight bits of codeword pos in the standard shape whose last module is row, col. */
    public void placeModuleBit(int row, int col, int pos) {
        setCorner(row - 2, col - 2, pos, 1);
        setCorner(row - 2, col - 1, pos, 2);
        setCorner(row - 1, col - 2, pos, 3);
        setCorner(row - 1, col - 1, pos, 4);
        setCorner(row - 1, col, pos, 5);
        setCorner(row, col - 2, pos, 6);
        setCorner(row, col - 1, pos, 7);
        setCorner(row, col, pos, 8);
    }
}
