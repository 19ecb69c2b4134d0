/*
 * Value object keying a triple of two ItemGroup values and an ItemCount, so any field may be null.
 * equals and hashCode go through the two static helpers, which treat two nulls as equal and hash
 * null as 0.
 */
package app.model8;

import items.ItemCount;
import app.model6.ItemGroup;

/**
 * 三元组的键值对象
 */
public final class TripleKey {

    public final ItemGroup left;

    public final ItemGroup right;

    public final ItemCount count;


    public TripleKey(ItemGroup left, ItemGroup right, ItemCount count, boolean implType) {
        this.left = left;
        this.right = right;
        this.count = count;
    }


    public static boolean equalsNullSafe(Object a, Object b) {
        return a == null  ?  b == null   :   a.equals(b);
    }


    public static int hashNullSafe(Object obj) {
        return obj == null  ?  0  :  obj.hashCode();
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TripleKey)) {
            return false;
        }

        TripleKey tk = (TripleKey)obj;

        return equalsNullSafe(left, tk.left) &&  equalsNullSafe(right, tk.right)  &&  equalsNullSafe(count, tk.count);
    }


    @Override
    public int hashCode() {
        // XOR is order-blind, so swapping left and right keeps the hash while equals still tells
        // the two keys apart. Equal left and right hashes cancel: if both hash to 7, only count's
        // hash remains.
        return hashNullSafe(left) ^ hashNullSafe(right) ^ hashNullSafe(count);
    }

    @Override
    public String toString() {
        // Prints count.value, or the text null when count is absent.
        return "[ " + left  + " , " + right  + " : "  + (count == null?"null":count.value) + " ]";
    }
}
