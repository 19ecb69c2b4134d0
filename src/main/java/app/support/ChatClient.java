package app.support;

import android.content.Context;

import com.sobot.chat.api.model.Information;

import java.io.IOException;

import app.http3.ResultListener;

/**
 * Stand-in for the Sobot customer-support SDK's client (the SDK isn't served, and there is no support server): keeps
 * the app key it was started with; a chat session can't be opened, so send hands the callback a failure.
 */
public class ChatClient {
    private static ChatClient instance;

    public final Context context;
    public volatile String appKey;

    public ChatClient(Context context) {
        this.context = context;
    }

    public static synchronized ChatClient from(Context context) {
        if (instance == null) {
            instance = new ChatClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public ChatClient client() {
        return this;
    }

    public void send(Context context, Information information, ResultListener<Object> callback) {
        String message = "no support server";
        callback.onFailure(new IOException(message), message);
    }
}
