/*
 * Forwards each text change in the watched field to ChatInputPanel's static onInputTextChanged for
 * its host. The before and after callbacks are empty, so only onTextChanged has any effect.
 */
package chat.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import fragments.ChatInputPanel;

public class InputTextWatcher implements TextWatcher {

    public final ChatInputPanel host;

    public InputTextWatcher(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ChatInputPanel.onInputTextChanged(this.host);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
