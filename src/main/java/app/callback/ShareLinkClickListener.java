/*
 * On click, builds an ActionTask from the host PhoneLoginActivity, 1, the stored link and 2, then
 * posts it to the IO handler instead of running it inside onClick.
 */
package app.callback;

import android.view.View;

import app.login.PhoneLoginActivity;
import app.live.config.ThreadHandlers;
import tasks.ActionTask;

public class ShareLinkClickListener implements View.OnClickListener {

    public final PhoneLoginActivity host;
    public final String link;

    public ShareLinkClickListener(PhoneLoginActivity host, String link) {
        this.host = host;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        ActionTask task = new ActionTask(host, 1, link, 2);
        ThreadHandlers.getIoHandler().post(task);
    }
}
