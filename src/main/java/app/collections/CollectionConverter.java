/*
 * Drains a Kotlin sequence into a new ArrayList in iteration order, then returns whatever
 * ErrorReporter.simplifyList gives back for that list.
 */
package app.collections;

import app.crypto.ErrorReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionConverter {
    public static final List toList(kotlin.sequences.Sequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator<? extends Object> iterator = sequence.iterator();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return ErrorReporter.simplifyList(arrayList);
    }
}
