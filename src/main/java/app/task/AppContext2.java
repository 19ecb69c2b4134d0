package app.task;

import view.FlingView;

/**
 * The app's small posted tasks, by case. Case 4: the fling wheel has settled; its listener is told
 * the item it stopped on.
 */
public class AppContext2 implements Runnable {

    public final Object target;
    public final int caseId;

    public AppContext2(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        if (caseId == 4) {
            ((FlingView) target).onItemSelected();
        }
    }
}
