package tablayout;

/** Supplies the tab indicator's and dividers' colors. */
public interface AliasRequest {
}
