/*
 * Holds a grid of byte cells addressed by column x and row y, with accessors, and renders it as
 * text where 0 and 1 print as digits and any other value prints as blanks.
 */
package bitmatrix;

public final class BitMatrix {

    public final byte[][] bits;
    public final int width;
    public final int height;

    public BitMatrix(int width, int height) {
        // Storage is row-major: the outer array is indexed by y, so every accessor reads
        // bits[y][x], and coordinates out of range throw from the array.
        this.bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return this.bits[y][x];
    }

    public void set(int x, int y, int bit) {
        this.bits[y][x] = (byte) bit;
    }

    public void setBoolean(int x, int y, boolean bit) {
        this.bits[y][x] = (byte) (bit ? 1 : 0);
    }

    @Override
    public String toString() {
        // Each cell takes two characters and each row a newline; a 3 by 2 matrix reserves 14
        // characters, which its 12 cell characters and two newlines fill exactly.
        StringBuilder result = new StringBuilder(this.width*2*this.height + 2);

        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                switch (get(x, y)) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Values other than 0 and 1, such as 2 written through set(), print as two
                    // spaces so columns stay aligned.
                    default:
                        result.append("  ");
                        break;
                }
            }

            result.append('\n');
        }

        return result.toString();
    }
}
