/*
 * Runnable that sends a report through HttpHelper with null and an empty string; the holder given
 * to the constructor is not kept.
 */
package app.ui.tasks;

import app.net.request.HttpHelper;

public class TrackEventRunnable implements Runnable
{
    public TrackEventRunnable(OwnerHolder task)
    {
    }

    @Override
    public void run()
    {
        HttpHelper.sendReport(null, "");
    }
}
