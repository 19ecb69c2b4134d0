/*
 * Click handler that asks the chat input panel to hide its panels, passing false for both
 * hidePanels flags.
 */
package chat.ui2;

import android.view.View;

import fragments.ChatInputPanel;

public class HideClickListener2 implements View.OnClickListener {

    public final ChatInputPanel host;

    public HideClickListener2(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.hidePanels(false, false);
    }

}
