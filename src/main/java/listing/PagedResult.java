/*
 * A page of Item children with an enabled switch and a sequence number; the constructor starts
 * children as an empty list, not null.
 */
package listing;

import java.util.ArrayList;
import java.util.List;

public class PagedResult {
    public boolean enabled;
    public long sequence;
    public List<Item> children;

    public PagedResult(boolean enabled) {
        this.children = new ArrayList<>();
        this.enabled = enabled;
    }
}
