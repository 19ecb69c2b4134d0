package com.galvatix.tasksystem;

import app.ui7.FloatingActivity;

/**
 * The base of the main and live room pages: it tells the page of its task's life. onTaskResume and onTaskPause
 * follow the page's resume and pause; onTaskInterrupt comes when the user leaves the page for another app (home);
 * onLeave when the page stops while finishing; onAppBackground when the last started page of this kind stops.
 */
public class TaskBaseActivity extends FloatingActivity {

    private static int startedPages;

    public void onTaskResume() {
    }

    public void onTaskPause() {
    }

    public void onTaskInterrupt() {
    }

    public void onLeave() {
    }

    public void onAppBackground() {
    }

    @Override
    public void onStart() {
        super.onStart();
        startedPages++;
    }

    @Override
    public void onResume() {
        super.onResume();
        onTaskResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onTaskPause();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        onTaskInterrupt();
    }

    @Override
    public void onStop() {
        super.onStop();
        startedPages = Math.max(0, startedPages - 1);
        if (isFinishing()) {
            onLeave();
        }
        if (startedPages == 0 && !isChangingConfigurations()) {
            onAppBackground();
        }
    }
}
