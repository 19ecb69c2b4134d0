/*
 * Runnable that sends an empty request through the manager's current match session; it does
 * nothing when no session is set.
 */
package app.floating2;

public class HideDialogTask implements Runnable {

    public final MatchDialogManager manager;

    public HideDialogTask(MatchDialogManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.matchSession != null) {
            manager.matchSession.sendRequest("");
        }
    }
}
