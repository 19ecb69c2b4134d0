/*
 * Response wrapper holding a list of Section groups.
 */
package listing;

import java.util.List;

public class ListResponse {
    public List<Section> items;
}
