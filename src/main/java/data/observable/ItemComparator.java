/*
 * Compares the element at a position with a given item, returning an int.
 */
package data.observable;

public interface ItemComparator<T> {
    public int compareItem(int position, T item);
}
