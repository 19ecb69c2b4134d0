package live;

/**
 * A display state; 1 while it is active (the first-recharge offer: a paid recharge sets 0, ContentFragment).
 */
public class RoomStatus {
    public int state;
    /** The page that the first-charge banner opens. */
    public String url;
}
