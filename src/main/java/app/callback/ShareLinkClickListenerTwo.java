package app.callback;

import android.view.View;

import app.live.config.ThreadHandlers;
import app.login.ActionHostActivity;
import tasks.ActionTask;

public class ShareLinkClickListenerTwo implements View.OnClickListener {

    public final ActionHostActivity host;
    public final String link;

    public ShareLinkClickListenerTwo(ActionHostActivity host, String link) {
        this.host = host;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // The task is posted to the IO handler so its work runs off the click thread.
        ActionTask task = new ActionTask(host, 1, link, 2);
        ThreadHandlers.getIoHandler().post(task);
    }
}
