package app.grid;

/**
 * The modules of a whole Data Matrix symbol, finder and timing patterns included: 1 for dark, 0 for
 * light, -1 for a module not yet set.
 */
public class ModuleGrid {
    public final int width;
    public final int height;
    public final byte[][] modules;

    public ModuleGrid(int width, int height) {
        this.width = width;
        this.height = height;
        this.modules = new byte[height][width];
        for (byte[] row : modules) {
            java.util.Arrays.fill(row, (byte) -1);
        }
    }

    public int get(int x, int y) {
        return modules[y][x];
    }

    public void set(int x, int y, boolean dark) {
        modules[y][x] = (byte) (dark ? 1 : 0);
    }
}
