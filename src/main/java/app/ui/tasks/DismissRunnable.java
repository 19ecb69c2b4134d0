/*
 * Runnable that forwards a close request to the fragment's callback, and does nothing when no
 * callback is set.
 */
package app.ui.tasks;

public class DismissRunnable implements Runnable
{
    public final OwnerHolder task;

    public DismissRunnable(OwnerHolder task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        //若是弹框则关闭弹框
        if (task.owner.callback != null)
            task.owner.callback.onCloseRequested();
    }
}
