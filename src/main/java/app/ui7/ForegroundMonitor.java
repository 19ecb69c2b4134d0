package app.ui7;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.config8.MainApplication;

/** Counts the started activities and tells its listener when the app comes to the foreground and when an activity gains or loses focus. */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    public static volatile ForegroundMonitor instance;
    public Listener listener;
    public int startedCount;

    public interface Listener {
        void onAppForeground();

        void onFocusChanged(boolean hasFocus);
    }

    public ForegroundMonitor() {
        if (MainApplication.instance != null) {
            MainApplication.instance.registerActivityLifecycleCallbacks(this);
        }
    }

    public static ForegroundMonitor getInstance() {
        if (instance == null) {
            synchronized (ForegroundMonitor.class) {
                if (instance == null) {
                    instance = new ForegroundMonitor();
                }
            }
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && listener != null) {
            listener.onAppForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (listener != null && listener == activity) {
            listener.onFocusChanged(true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (listener != null && listener == activity) {
            listener.onFocusChanged(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
