/*
 * Outcome of one search page: a hasNext flag plus users and items lists, either of which may be
 * null depending on the scope.
 */
package app.feed3;

import java.util.List;

import app.model7.RoomState;

public class SearchResult {
    public boolean hasNext = false;
    public List<RoomState> users;
    public List<Item> items;
}
