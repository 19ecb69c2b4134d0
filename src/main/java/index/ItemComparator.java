package index;

import java.util.Comparator;

public class ItemComparator implements Comparator {
    public ItemComparator(IndexAdapter adapter) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        IndexItem s1 = (IndexItem) lhs;
        IndexItem s2 = (IndexItem) rhs;
        // Equal first chars put a one-char title before longer titles, otherwise 0.
        // Different first chars give the code difference, e.g. 'A' vs 'C' gives 65-67 = -2. An
        // empty title throws.
        if (s1.title.charAt(0) == s2.title.charAt(0)) {
            return Boolean.compare(s1.title.length() > 1, s2.title.length() > 1);
        }
        return s1.title.charAt(0) - s2.title.charAt(0);
    }
}
