/*
 * Runnable that chooses between two static actions by a kind code fixed at construction. Kind 0
 * calls LVRTCLive$1.callBeginOwnVideo, and every other kind calls LVRTCLive.resetReportState, each
 * on the stored target.
 */
package com.lorvavan.rtcsdk;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target must match the kind: LVRTCLive$1 for 0 and LVRTCLive otherwise, or run throws
     * ClassCastException.
     */
    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LVRTCLive$1.callBeginOwnVideo((LVRTCLive$1) this.target);
                return;
            // Every nonzero kind ends up here, negative ones such as -1 included.
            default:
                LVRTCLive.resetReportState((LVRTCLive) this.target);
                return;
        }
    }
}
