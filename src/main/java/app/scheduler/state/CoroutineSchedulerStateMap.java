/*
 * Builds an int array indexed by kotlinx coroutine scheduler WorkerState ordinals. PARKING,
 * BLOCKING, CPU_ACQUIRED, DORMANT and TERMINATED are set to 1 through 5, so switch code can branch
 * on small fixed labels.
 */
package app.scheduler.state;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

// Lookup table from WorkerState ordinals to switch case labels.
public final class CoroutineSchedulerStateMap {
    /**
     * Sized from values().length so each ordinal has a slot. A slot that is never assigned reads
     * 0, which matches none of the labels 1 to 5.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
