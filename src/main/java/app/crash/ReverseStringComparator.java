/*
 * Orders strings in descending order, so "b" sorts before "a"; non-strings throw
 * ClassCastException.
 */
package app.crash;

import java.util.Comparator;

public class ReverseStringComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return ((String) o2).compareTo((String) o1);
    }
}
