/*
 * Routes dismiss requests to the held H5Activity: a close request finishes it, and a back request
 * runs its superBackPressed helper.
 */
package app.ui.tasks;

import app.h52.H5Activity;

public class ChatFollowHolder implements DismissCallback {

    public final H5Activity activity;

    public ChatFollowHolder(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseRequested() {
        activity.finish();
    }

    @Override
    public void onBackRequested() {
        H5Activity.superBackPressed(activity);
    }
}
