/*
 * Runnable that always hides the owning fragment's top bar; unlike ApplyFlagRunnable it takes no
 * flag.
 */
package app.ui.tasks;

public class ClearFlagRunnable implements Runnable
{
    public final OwnerHolder task;

    public ClearFlagRunnable(OwnerHolder task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.owner.setTopBarVisible(false);
    }
}
