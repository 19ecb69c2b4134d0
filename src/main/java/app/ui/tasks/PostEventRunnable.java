/*
 * Runnable that posts a new, empty EventMessage on the default EventBus, but only while the owning
 * fragment's activity is still alive.
 */
package app.ui.tasks;

import app.event.EventBus;
import app.event.EventMessage;

public class PostEventRunnable implements Runnable
{
    public final OwnerHolder task;

    public PostEventRunnable(OwnerHolder task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (!task.owner.isActivityAlive())
            return;
        EventBus.getDefault().post(new EventMessage());
    }
}
