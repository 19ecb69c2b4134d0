/*
 * A Runnable template for background work: run calls the onBeforeRun hook, which is empty by
 * default, and then the subclass's execute.
 */
package app.device;

import android.content.Context;

import social.callback.ScribeResultHandler;

public abstract class BaseAsyncTask implements Runnable {
    public ScribeResultHandler listener;
    public Context context;
    public AbstractDeviceInfo info;

    public BaseAsyncTask(Context context,final ScribeResultHandler l) {
        // With a null context, neither the listener nor the context is stored, so both stay null.
        if(context!=null) {
            this.listener = l;
            this.context = context;
        }
    }

    public void onBeforeRun() {
    }

    public abstract void execute();

    @Override
    public void run() {
        onBeforeRun();
        execute();
    }
}
