/*
 * When the input field gains focus while it holds non-blank text, shows the send button and hides
 * the plus button. Losing focus or blank text changes nothing.
 */
package chat.ui2;

import android.view.View;

import fragments.ChatInputPanel;

public class InputFocusListener implements View.OnFocusChangeListener {

    public final ChatInputPanel host;

    public InputFocusListener(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // trim makes text of only spaces count as empty, which leaves the buttons as they are.
        if (b && host.inputEdit.getText().toString().trim().length() != 0) {
            host.sendButton.setVisibility(View.VISIBLE);
            host.plusButton.setVisibility(View.GONE);
        }
    }

}
