/*
 * Runnable that shows or hides the owning fragment's top bar, reached through an OwnerHolder,
 * according to the flag given at construction.
 */
package app.ui.tasks;

public class ApplyFlagRunnable implements Runnable
{
    public final OwnerHolder task;
    public final boolean flag;

    public ApplyFlagRunnable(OwnerHolder task, boolean flag)
    {
        this.task = task;
        this.flag = flag;
    }

    @Override
    public void run()
    {
        task.owner.setTopBarVisible(flag);
    }
}
