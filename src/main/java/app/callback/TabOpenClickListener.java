/*
 * On click, starts a support chat session from HomeActivity through the shared
 * SupportChat.instance, passing 3 and false.
 */
package app.callback;

import android.view.View;

import app.chat2.SupportChat;
import app.login.HomeActivity;

public class TabOpenClickListener implements View.OnClickListener {

    public final HomeActivity panel;

    public TabOpenClickListener(HomeActivity panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        SupportChat.instance.startSession(panel, 3, false);
    }
}
