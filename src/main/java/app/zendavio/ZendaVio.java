/*
 * Immutable specification records, each with an id, full and inner width and height, a block of
 * cells, and a weight derived from that block. The static initializer fills SPECS with 30 entries
 * in which index i holds id i + 1. The first 24 entries have square full sizes and the last six do
 * not. toString renders just the id.
 */
package app.zendavio;

public final class ZendaVio {
    public static final ZendaVio[] SPECS;
    public final int id;
    public final int fullWidth;
    public final int fullHeight;
    public final int innerWidth;
    public final int innerHeight;
    public final Block block;
    public final int weight;

    /**
     * The weight is the sum over the block's cells of count times (size + offset). For id 1 this
     * is 1 * (3 + 5) = 8; for id 24 it is 8 * (156 + 62) + 2 * (155 + 62) = 1744 + 434 = 2178.
     */
    public ZendaVio(int id, int fullWidth, int fullHeight, int innerWidth, int innerHeight, Block block) {
        this.id = id;
        this.fullWidth = fullWidth;
        this.fullHeight = fullHeight;
        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;
        this.block = block;
        int offset = block.offset;
        Cell[] cells = block.cells;
        int total = 0;
        for (Cell cell : cells) {
            total += cell.count * (cell.size + offset);
        }
        this.weight = total;
    }

    @Override
    public String toString() {
        return String.valueOf(this.id);
    }

    /**
     * One group of identical units: count of them, each of the given size before the block's
     * offset is added.
     */
    public static final class Cell {
        public final int count;
        public final int size;

        public Cell(int count, int size) {
            this.count = count;
            this.size = size;
        }
    }

    /**
     * A shared offset with one or two cells; the two constructors fix the cell array at length 1
     * or 2.
     */
    public static final class Block {
        public final Cell[] cells;
        public final int offset;

        public Block(int offset, Cell cell) {
            this.offset = offset;
            this.cells = new Cell[]{cell};
        }

        public Block(int offset, Cell first, Cell second) {
            this.offset = offset;
            this.cells = new Cell[]{first, second};
        }
    }

    static {
        // Every slot is assigned below before SPECS is published, so no entry is null. Only entry
        // 24 uses two cells, and its weight is 2178.
        ZendaVio[] specs = new ZendaVio[30];
        specs[0] = new ZendaVio(1, 10, 10, 8, 8, new Block(5, new Cell(1, 3)));
        specs[1] = new ZendaVio(2, 12, 12, 10, 10, new Block(7, new Cell(1, 5)));
        specs[2] = new ZendaVio(3, 14, 14, 12, 12, new Block(10, new Cell(1, 8)));
        specs[3] = new ZendaVio(4, 16, 16, 14, 14, new Block(12, new Cell(1, 12)));
        specs[4] = new ZendaVio(5, 18, 18, 16, 16, new Block(14, new Cell(1, 18)));
        specs[5] = new ZendaVio(6, 20, 20, 18, 18, new Block(18, new Cell(1, 22)));
        specs[6] = new ZendaVio(7, 22, 22, 20, 20, new Block(20, new Cell(1, 30)));
        specs[7] = new ZendaVio(8, 24, 24, 22, 22, new Block(24, new Cell(1, 36)));
        specs[8] = new ZendaVio(9, 26, 26, 24, 24, new Block(28, new Cell(1, 44)));
        specs[9] = new ZendaVio(10, 32, 32, 14, 14, new Block(36, new Cell(1, 62)));
        specs[10] = new ZendaVio(11, 36, 36, 16, 16, new Block(42, new Cell(1, 86)));
        specs[11] = new ZendaVio(12, 40, 40, 18, 18, new Block(48, new Cell(1, 114)));
        specs[12] = new ZendaVio(13, 44, 44, 20, 20, new Block(56, new Cell(1, 144)));
        specs[13] = new ZendaVio(14, 48, 48, 22, 22, new Block(68, new Cell(1, 174)));
        specs[14] = new ZendaVio(15, 52, 52, 24, 24, new Block(42, new Cell(2, 102)));
        specs[15] = new ZendaVio(16, 64, 64, 14, 14, new Block(56, new Cell(2, 140)));
        specs[16] = new ZendaVio(17, 72, 72, 16, 16, new Block(36, new Cell(4, 92)));
        specs[17] = new ZendaVio(18, 80, 80, 18, 18, new Block(48, new Cell(4, 114)));
        specs[18] = new ZendaVio(19, 88, 88, 20, 20, new Block(56, new Cell(4, 144)));
        specs[19] = new ZendaVio(20, 96, 96, 22, 22, new Block(68, new Cell(4, 174)));
        specs[20] = new ZendaVio(21, 104, 104, 24, 24, new Block(56, new Cell(6, 136)));
        specs[21] = new ZendaVio(22, 120, 120, 18, 18, new Block(68, new Cell(6, 175)));
        specs[22] = new ZendaVio(23, 132, 132, 20, 20, new Block(62, new Cell(8, 163)));
        specs[23] = new ZendaVio(24, 144, 144, 22, 22, new Block(62, new Cell(8, 156), new Cell(2, 155)));
        specs[24] = new ZendaVio(25, 8, 18, 6, 16, new Block(7, new Cell(1, 5)));
        specs[25] = new ZendaVio(26, 8, 32, 6, 14, new Block(11, new Cell(1, 10)));
        specs[26] = new ZendaVio(27, 12, 26, 10, 24, new Block(14, new Cell(1, 16)));
        specs[27] = new ZendaVio(28, 12, 36, 10, 16, new Block(18, new Cell(1, 22)));
        specs[28] = new ZendaVio(29, 16, 36, 14, 16, new Block(24, new Cell(1, 32)));
        specs[29] = new ZendaVio(30, 16, 48, 14, 22, new Block(28, new Cell(1, 49)));
        SPECS = specs;
    }
}
