package app.model6;

/**
 * One grade tag of a gift (ItemInfo.tags, ItemInfo.info): the id the server gives it, which is also the
 * grade's count (the multiple the gift panel's grade list shows and sends).
 */
public class CameraUtil extends GiftItem {
    public int id;

    public CameraUtil(int id) {
        this.id = id;
        this.count = id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
