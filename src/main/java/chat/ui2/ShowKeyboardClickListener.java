/*
 * Click handler that asks the record panel to show the keyboard, passing true to showKeyboard.
 */
package chat.ui2;

import android.view.View;

import fragments.RecordPanel;

public class ShowKeyboardClickListener implements View.OnClickListener {

    public final RecordPanel host;

    public ShowKeyboardClickListener(RecordPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showKeyboard(true);
    }
}
