/*
 * Orders any objects by comparing their toString() results; null arguments throw.
 */
package app.live.config;

import java.util.Comparator;

public class ToStringComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
    }
}
