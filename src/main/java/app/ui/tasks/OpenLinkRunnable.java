/*
 * Runnable that opens the profile screen for the stored url from the owning fragment's activity,
 * after checking that the room service holder has a service.
 */
package app.ui.tasks;

import android.app.Activity;

import app.report.ui.ReportRequest.ReportType;
import app.config6.RoomServiceHolder;
import app.feed.ProfileActivity;

import java.util.Objects;

public class OpenLinkRunnable implements Runnable
{
    public final OwnerHolder task;
    public final String url;

    public OpenLinkRunnable(OwnerHolder task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run()
    {
        Object service = RoomServiceHolder.getInstance().service;
        Activity activity = task.owner.activity;
        ReportType.OTHER_ROOM.getValue();
        // Throws NullPointerException when no service is registered, so the profile is never
        // opened without one.
        Objects.requireNonNull(service);
        ProfileActivity.openProfile(1, activity, url);
    }
}
