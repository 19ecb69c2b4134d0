/*
 * Runnable that sets extraFlags to 1 on the current session's room extra info, but only while the
 * owning fragment's activity is still alive.
 */
package app.ui.tasks;

import app.session4.LiveRoomInfo;
import app.session4.SessionManager;

public class MarkStateRunnable implements Runnable
{
    public final OwnerHolder task;

    public MarkStateRunnable(OwnerHolder task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (!task.owner.isActivityAlive())
            return;
        LiveRoomInfo info = SessionManager.instance.getSession().roomExtraInfo;
        // The session may have no room extra info, in which case nothing is marked.
        if (info != null)
            info.extraFlags = 1;
    }
}
