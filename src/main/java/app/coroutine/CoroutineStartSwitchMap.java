/*
 * Builds ordinal-indexed tables that turn each CoroutineStart constant into a case number from 1
 * to 4, so that a switch can branch on an int. Both tables hold the same values.
 */
package app.coroutine;

import kotlinx.coroutines.CoroutineStart;

public final class CoroutineStartSwitchMap {
    /**
     * Sized from values(), so any constant without an assignment below keeps slot value 0, which
     * matches no case.
     */
    public static final int[] START_CASES = new int[CoroutineStart.values().length];
    public static final int[] START_CASES_COPY;

    static {
        CoroutineStart defaultStart = CoroutineStart.DEFAULT;
        START_CASES[defaultStart.ordinal()] = 1;
        CoroutineStart atomicStart = CoroutineStart.ATOMIC;
        START_CASES[atomicStart.ordinal()] = 2;
        CoroutineStart undispatchedStart = CoroutineStart.UNDISPATCHED;
        START_CASES[undispatchedStart.ordinal()] = 3;
        CoroutineStart lazyStart = CoroutineStart.LAZY;
        START_CASES[lazyStart.ordinal()] = 4;
        START_CASES_COPY = new int[CoroutineStart.values().length];
        START_CASES_COPY[defaultStart.ordinal()] = 1;
        START_CASES_COPY[atomicStart.ordinal()] = 2;
        START_CASES_COPY[undispatchedStart.ordinal()] = 3;
        START_CASES_COPY[lazyStart.ordinal()] = 4;
    }
}
