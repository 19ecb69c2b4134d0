/*
 * Runnable that launches H5PageActivity from the owner's activity with 2000 passed through, only
 * while that activity is alive and after checking that the app settings object is set.
 */
package app.ui.tasks;

import android.app.Activity;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.h5.H5PageActivity;

import java.util.Objects;

public class ShowToastRunnable implements Runnable
{
    public final OwnerHolder task;

    public ShowToastRunnable(OwnerHolder task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (!task.owner.isActivityAlive())
            return;
        Activity activity = task.owner.activity;
        // The cast throws ClassCastException if settings is of another type, and a null settings
        // throws NullPointerException before the launch.
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        H5PageActivity.launch(activity, 2000);
    }
}
