/*
 * Starts the host record panel's record animation when run.
 */
package chat.ui2;

import fragments.RecordPanel;

public class RecordPanelAnimationTask implements Runnable {

    public final RecordPanel host;

    public RecordPanelAnimationTask(RecordPanel host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.recordAnimation.start();
    }

}
