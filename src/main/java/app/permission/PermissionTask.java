package app.permission;

import android.content.Context;

import app.support.ChatClient;

/**
 * Stand-in for the Sobot customer-support SDK's start-up task (the SDK isn't served, and there is no support
 * server): hands the app key to the SDK's client, which keeps it for the sessions.
 */
public class PermissionTask implements Runnable {
    public final Context context;
    public final String appKey;
    public final String uid;

    public PermissionTask(Context context, String appKey, String uid) {
        this.context = context;
        this.appKey = appKey;
        this.uid = uid;
    }

    @Override
    public void run() {
        ChatClient.from(context).appKey = appKey;
    }
}
