package app.util3;

import app.context.AppGlobals;

/**
 * The app's statistics tracker that AppGlobals reports ad revenue through; one instance, made at start-up.
 */
public class AppTracker implements AppGlobals.Tracker {

    public static AppTracker instance;
}
