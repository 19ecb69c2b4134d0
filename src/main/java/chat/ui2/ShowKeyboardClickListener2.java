/*
 * Click handler that asks the chat input panel to show the keyboard, passing true to showKeyboard.
 */
package chat.ui2;

import android.view.View;

import fragments.ChatInputPanel;

public class ShowKeyboardClickListener2 implements View.OnClickListener {

    public final ChatInputPanel host;

    public ShowKeyboardClickListener2(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showKeyboard(true);
    }
}
