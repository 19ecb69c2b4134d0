/*
 * Holds one list entry: an arbitrary payload, an enabled flag that starts false, an integer index,
 * and a list of LiveBulletin children that starts empty.
 */
package app.card.model;

import androidx.annotation.NonNull;

import app.feed2.LiveBulletin;

import java.util.ArrayList;
import java.util.Objects;

public class ListItem implements Comparable {

    public Object payload;
    public boolean enabled = false;

    public int index;

    public ArrayList<LiveBulletin> children = new ArrayList<>();

    @Override
    public int compareTo(@NonNull Object o) {
        Objects.requireNonNull((ListItem) o);
        throw null;
    }

}
