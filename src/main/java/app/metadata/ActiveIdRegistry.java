/*
 * Holds a process-wide set of integer ids in one static, unsynchronized HashSet.
 */
package app.metadata;

import java.util.HashSet;

public class ActiveIdRegistry {
    public static HashSet<Integer> activeIds = new HashSet();
}
