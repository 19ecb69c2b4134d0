/*
 * Runnable that turns the fragment's back icon on only when state is 1, and sets the top bar alpha
 * from value.
 */
package app.ui.tasks;

public class ApplyStateRunnable implements Runnable
{
    public final OwnerHolder task;
    public final int state;
    public final float value;

    public ApplyStateRunnable(OwnerHolder task, int state, float value)
    {
        this.task = task;
        this.state = state;
        this.value = value;
    }

    @Override
    public void run()
    {
        task.owner.setBackIcon(state == 1);
        // -1 means leave the alpha as it is; e.g. 0.5F is applied, while -1F skips the call.
        if (value != -1F)
        {
            task.owner.setTopBarAlpha(value);
        }
    }
}
