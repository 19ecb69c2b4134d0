package items;

/** How many of an item a key counts. */
public class ItemCount {
    public final int value;

    public ItemCount(int value) {
        this.value = value;
    }
}
