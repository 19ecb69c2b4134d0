package screen;

/**
 * Heads a section of the home page list: the kind of the items that follow it (1 colour themes,
 * 2 paired rooms, 3 bulletins).
 */
public class ScreenData {
    public int type;

    public ScreenData(int type) {
        this.type = type;
    }
}
