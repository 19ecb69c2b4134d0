/*
 * Forwards each text change in the watched field to RecordPanel's static onInputTextChanged for
 * its host panel. The before and after callbacks are empty, so only onTextChanged has any effect.
 */
package chat.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import fragments.RecordPanel;

public class ChatInputTextWatcher implements TextWatcher {

    public final RecordPanel host;

    public ChatInputTextWatcher(RecordPanel host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        RecordPanel.onInputTextChanged(this.host);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
