package app.banner3;

/**
 * An item compared by its id string only.
 */

public class KeyedItem {

    public String id;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof KeyedItem)) {
            return false;
        } else {
            return ((KeyedItem) obj).id.equals(id);
        }
    }
}
