/*
 * Base for startup tasks with two phases, each run at most once. Bit 1 of groups runs onInitCore
 * and bit 2 runs onInitLate, with core first when both are set. For example, groups 3 runs both
 * phases on the first call and neither on a repeat.
 */
package init;

import android.os.SystemClock;

public abstract class InitTask {

    //阶段
    public int stage = 2;

    public boolean coreInited;

    public boolean lateInited;

    public abstract void onInitCore();


    public boolean runTask(String tag, int groups) {

        final long start = SystemClock.uptimeMillis();

        if ((groups & 1) != 0 && !coreInited) {
            getName();
            this.onInitCore();
            coreInited = true;
        }

        if ((groups & 2) != 0 && !lateInited) {
            getName();
            this.onInitLate();
            lateInited = true;
        }

        long end = SystemClock.uptimeMillis();

        getName();
        return true;
    }

    public abstract void onInitLate();
    public abstract String getName();



}
