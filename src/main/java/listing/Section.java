/*
 * A group of Item entries, starting as an empty list.
 */
package listing;

import java.util.ArrayList;
import java.util.List;

public class Section {
    public List<Item> entries = new ArrayList<Item>();
}
